/*
 * Marker interface with no members, visible only inside this module.
 */
package app.settings

internal interface StreamTestMarker
