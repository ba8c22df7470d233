/*
 * Immutable snapshot of the TMDB settings: a master switch, a language and per-feature flags; as a
 * data class it compares by value and is changed through copy.
 */
package app.settings

data class TmdbSettingsUiState(
    val enabled: Boolean,
    val modernHomeEnabled: Boolean,
    val enrichContinueWatching: Boolean,
    val language: String,
    val useArtwork: Boolean,
    val useBasicInfo: Boolean,
    val useDetails: Boolean,
    val useCredits: Boolean,
    val useProductions: Boolean,
    val useNetworks: Boolean,
    val useEpisodes: Boolean,
    val useTrailers: Boolean,
    val useMoreLikeThis: Boolean,
    val useCollections: Boolean,
)
