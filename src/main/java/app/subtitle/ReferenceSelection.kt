/*
 * Holds primary and forced-fallback reference lists, each empty by default.
 */
package app.subtitle

private data class ReferenceSelection(
    val primary: List<Any?> = emptyList(),
    val forcedFallback: List<Any?> = emptyList()
)
