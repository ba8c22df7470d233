/*
 * Records a track choice by language and name, with optional id, index, language-index and forced
 * hints that default to null.
 */
package app.player

data class RememberedTrackSelection(
    val language: String?,
    val name: String?,
    val trackId: String? = null,
    val indexHint: Int? = null,
    val languageIndexHint: Int? = null,
    val isForcedHint: Boolean? = null
)
