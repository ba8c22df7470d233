package app.dispatch

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import app.settings.SettingsViewModel
import app.settings.TmdbSettingsUiState
import app.settings.TmdbLanguageSelector
import app.settings.TmdbEnabledToggle
import app.settings.TmdbHomeModeToggle
import app.settings.TmdbContinueWatchingToggle
import app.settings.TmdbArtworkSize
import app.settings.TmdbDetailsHeader
import app.settings.TmdbTechnicalHeader
import app.settings.TmdbCastCrewHeader
import app.settings.TmdbProductionsToggle
import app.settings.TmdbNetworksToggle
import app.settings.TmdbEpisodesToggle
import app.settings.TrailerHeader
import app.settings.TmdbMoreLikeThisLimit
import app.settings.TmdbCollectionsLimit
import config.FeatureFlags

/**
 * Function body selected by [tag]; the captured values are held in [first] to [fourth].
 */
class TaggedLambda(
    val tag: Int,
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
) : Function1<Any?, Any?> {

    /**
     * The secondary constructors take arguments in a different order from the fields and map each
     * one back to its field by name.
     */
    constructor(tag: Int, second: FocusRequester?, fourth: MutableState<*>?, first: Any?, third: Any?) :
        this(tag, first, second, third, fourth)

    /**
     * This constructor always builds tag 22.
     */
    constructor(second: FocusRequester?, first: FocusRequester?, third: FocusRequester?, fourth: FocusRequester?) :
        this(22, first, second, third, fourth)

    constructor(first: Any?, third: Any?, fourth: Any?, second: FocusRequester?, tag: Int) :
        this(tag, first, second, third, fourth)

    /**
     * This constructor always builds tag 23.
     */
    constructor(first: List<*>?, fourth: Int?, second: FocusRequester?, third: Function1<*, *>?) :
        this(23, first, second, third, fourth)

    /**
     * This constructor always builds tag 11.
     */
    constructor(first: Function0<*>?, second: MutableState<*>?, fourth: MutableState<*>?, third: Function1<*, *>?) :
        this(11, first, second, third, fourth)

    /**
     * Each branch casts the captured values to the types it expects, and a mismatch throws
     * ClassCastException. Any tag not matched below runs the last branch. Most branches return
     * Unit, tags 7 and 26 return null, and tags 1, 2, 6, 14, 16 and 17 return handles built from
     * what they registered.
     */
    override fun invoke(p1: Any?): Any? {
        when (tag) {
            13 -> {
                val viewModel = first as SettingsViewModel
                val focusRequester = second as FocusRequester
                val uiState = third as State<*>
                val isLoadingState = fourth as MutableState<Boolean>
                p1 as LazyListScope
                // === MAIN TOGGLE ===
                p1.item(key = "tmdb_enabled") {
                    TmdbEnabledToggle(viewModel, uiState, focusRequester)
                }

                p1.item(key = "tmdb_modern_home_enabled") {
                    TmdbHomeModeToggle(viewModel, uiState)
                }

                p1.item(key = "tmdb_enrich_continue_watching") {
                    TmdbContinueWatchingToggle(viewModel, uiState)
                }

                p1.item(key = "tmdb_language") {
                    TmdbLanguageSelector(uiState as State<TmdbSettingsUiState>, isLoadingState)
                }

                p1.item(key = "tmdb_artwork") {
                    TmdbArtworkSize(viewModel, uiState)
                }

                // === CONTENT DETAILS ===
                p1.item(key = "tmdb_basic_info") {
                    TmdbDetailsHeader(viewModel, uiState)
                }

                p1.item(key = "tmdb_details") {
                    TmdbTechnicalHeader(viewModel, uiState)
                }

                p1.item(key = "tmdb_credits") {
                    TmdbCastCrewHeader(viewModel, uiState)
                }

                p1.item(key = "tmdb_productions") {
                    TmdbProductionsToggle(viewModel, uiState)
                }

                p1.item(key = "tmdb_networks") {
                    TmdbNetworksToggle(viewModel, uiState)
                }

                p1.item(key = "tmdb_episodes") {
                    TmdbEpisodesToggle(viewModel, uiState)
                }

                FeatureFlags.enabled

                p1.item(key = "tmdb_trailers") {
                    TrailerHeader(viewModel, uiState)
                }

                p1.item(key = "tmdb_more_like_this") {
                    TmdbMoreLikeThisLimit(viewModel, uiState)
                }

                p1.item(key = "tmdb_collections") {
                    TmdbCollectionsLimit(viewModel, uiState)
                }
                return Unit
            }
            // The other tags stand in left-out TaggedLambdaPending.kt: they need names that are not in the build.
            else -> TODO("TaggedLambda tag $tag: see TaggedLambdaPending.kt")
        }
    }
}
