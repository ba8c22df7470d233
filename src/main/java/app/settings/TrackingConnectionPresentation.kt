/*
 * Groups a title, subtitle and z_2 accent value into one immutable record.
 */
package app.settings

import d2.z_2

data class TrackingConnectionPresentation(val subtitle: String, val title: String, val accentColor: z_2)
