/*
 * Pairs a mutation target with an optional watchedAt string.
 */
package app.privavia

data class PrivaViaHistoryChange(
    val target: PrivaViaMutationTarget,
    val watchedAt: String?,
)
