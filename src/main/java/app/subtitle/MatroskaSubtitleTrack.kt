/*
 * Describes one subtitle track by number, optional name, language tags and codec id, plus boolean
 * flags such as default and forced.
 */
package app.subtitle

internal data class MatroskaSubtitleTrack(
    val number: Int,
    val name: String?,
    val language: String?,
    val languageIetf: String?,
    val codecId: String?,
    val isDefault: Boolean,
    val forced: Boolean,
    val hearingImpaired: Boolean,
    val visualImpaired: Boolean,
    val textDescriptions: Boolean,
    val commentary: Boolean
)
