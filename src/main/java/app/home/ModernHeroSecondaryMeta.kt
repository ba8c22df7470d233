/*
 * Value holding three optional strings and a list of detail strings.
 */
package app.home

internal data class ModernHeroSecondaryMeta(
    val highlightText: String?,
    val ageRating: String?,
    val status: String?,
    val details: List<String>
)
