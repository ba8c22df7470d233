/*
 * Bundles a RemapContext action and Counters as one data value with value equality.
 */
package app.player

internal data class Step(val action: RemapContext, val counters: Counters)
