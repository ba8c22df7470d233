/*
 * Packs an integer tag and up to four captured values into one Function1 object, so one class can
 * serve as several different Compose callbacks. The secondary constructors only move their
 * arguments into the matching primary slots, and some of them also fix the tag. invoke picks a
 * body by tag, casts the slots and p1 to the types that body expects, and returns Unit from every
 * branch that has a body. The bodies handle a list-item click, focus changes, building the TMDB
 * settings list and setting focus neighbours.
 */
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
import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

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
     * Arguments are stored by parameter name, not by position: the parameter named second goes
     * into slot second, and so on. The caller still chooses the tag.
     */
    constructor(tag: Int, second: FocusRequester?, fourth: MutableState<*>?, first: Any?, third: Any?) :
        this(tag, first, second, third, fourth)

    /**
     * Fixes tag 22. That branch reads first as the requester above, second as below, third as
     * start and fourth as end, and any of them may be null.
     */
    constructor(second: FocusRequester?, first: FocusRequester?, third: FocusRequester?, fourth: FocusRequester?) :
        this(22, first, second, third, fourth)

    /**
     * Uses the same name-based slot mapping as the primary constructor, with the tag passed last.
     */
    constructor(first: Any?, third: Any?, fourth: Any?, second: FocusRequester?, tag: Int) :
        this(tag, first, second, third, fourth)

    /**
     * Fixes tag 23 and stores the list, the nullable Int, the requester and the function in the
     * slots of the same names.
     */
    constructor(first: List<*>?, fourth: Int?, second: FocusRequester?, third: Function1<*, *>?) :
        this(23, first, second, third, fourth)

    /**
     * Fixes tag 11 with the slot types that branch casts to: first is the focus callback, second
     * the last-seen focus flag, third the optional coordinates callback and fourth the coordinates
     * state.
     */
    constructor(first: Function0<*>?, second: MutableState<*>?, fourth: MutableState<*>?, third: Function1<*, *>?) :
        this(11, first, second, third, fourth)

    /**
     * Each branch casts the slots without checking. A slot that holds an object of the wrong class
     * throws ClassCastException at its cast.
     */
    override fun invoke(p1: Any?): Any? {
        when (tag) {
            5 -> {
                val onClick = first as (() -> Unit)
                val keyboardController = second as SoftwareKeyboardController?
                val focusManager = third as FocusManager
                val listExpanded = fourth as MutableState<Boolean>
                // The click handler runs first, then the list collapses, the keyboard hides if a
                // controller exists, and focus is cleared.
                onClick()
                listExpanded.value = false
                keyboardController?.hide()
                // With force = true, focus is cleared even if the focused node would otherwise
                // keep it.
                focusManager.clearFocus(force = true)
                return Unit
            }
            11 -> {
                val onFocused = first as (() -> Unit)
                val wasFocused = second as MutableState<Boolean>
                val onFocusedCoordinates = third as ((LayoutCoordinates) -> Unit)?
                val coordinatesState = fourth as State<LayoutCoordinates?>
                val state = p1 as FocusState
                val isFocused = state.isFocused
                // Acts only when the focus state changes. For example, stored false and event true
                // stores true and calls onFocused, a second true event does nothing, and a later
                // false event only stores false.
                if (wasFocused.value != isFocused) {
                    wasFocused.value = isFocused
                    if (isFocused) {
                        onFocused.invoke()
                        val coordinates = coordinatesState.value
                        // The coordinates callback runs only when both the callback and the
                        // current coordinates are non-null. Otherwise the focus callback still
                        // runs alone.
                        if (coordinates != null && onFocusedCoordinates != null) {
                            onFocusedCoordinates.invoke(coordinates)
                        }
                    }
                }
                return Unit
            }
            13 -> {
                val viewModel = first as SettingsViewModel
                val focusRequester = second as FocusRequester
                val uiState = third as State<*>
                val isLoadingState = fourth as MutableState<Boolean>
                // Each item gets a fixed string key. LazyList keys must be unique within the list,
                // so a new item needs a key not used here.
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
                    // Only this item receives the state cast to State<TmdbSettingsUiState>,
                    // together with the loading flag.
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

                // The trailers item is added only while the flag is on. Otherwise that key is
                // absent and the more-like-this item follows the episodes item directly.
                if (FeatureFlags.enabled) {
                    p1.item(key = "tmdb_trailers") {
                        TrailerHeader(viewModel, uiState)
                    }
                }

                p1.item(key = "tmdb_more_like_this") {
                    TmdbMoreLikeThisLimit(viewModel, uiState)
                }

                p1.item(key = "tmdb_collections") {
                    TmdbCollectionsLimit(viewModel, uiState)
                }
                return Unit
            }
            15 -> {
                val scope = first as CoroutineScope
                val visible = second as State<Boolean>
                val interactionSource = third as MutableInteractionSource
                val focusInteraction = fourth as FocusInteraction.Focus
                val state = p1 as FocusState
                // An Unfocus paired with the stored Focus interaction is emitted only when focus
                // is lost while visible is true. Gaining focus, or losing it while hidden, emits
                // nothing.
                if (!state.isFocused && visible.value) {
                    // emit is a suspend function, so it runs in a coroutine launched in the
                    // captured scope instead of inside this callback.
                    scope.launch { interactionSource.emit(FocusInteraction.Unfocus(focusInteraction)) }
                }
                return Unit
            }
            22 -> {
                val above = first as FocusRequester?
                val below = second as FocusRequester?
                val start = third as FocusRequester?
                val end = fourth as FocusRequester?
                val focusProperties = p1 as FocusProperties
                // Each requester is passed only when non-null, and a null requester leaves that
                // property unchanged.
                if (below != null) focusProperties.b(below)
                if (above != null) focusProperties.a(above)
                if (start != null) focusProperties.h(start)
                if (end != null) focusProperties.d(end)
                return Unit
            }
            // The other tags stand in left-out TaggedLambdaPending.kt: they need names that are not in the build.
            else -> TODO("TaggedLambda tag $tag: see TaggedLambdaPending.kt")
        }
    }
}
