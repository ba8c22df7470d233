/*
 * Builds a callback that, given a scope argument, feeds it a list of home or theme items: the item
 * count, a key adapter, a content-type accessor and a content object built from focus requesters
 * and states. Each secondary constructor fixes the type and stores its arguments in the shared
 * untyped fields. invoke casts them back by position, so a field's name need not match what it
 * holds.
 */
package app.player

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import app.settings.HomeViewModel
import app.settings.LabelMapper
import app.settings.DispatchLambda2
import app.settings.SettingsListItemContent
import app.settings.ThemeSettingsViewModel
import app.settings.IndexedLambdaAdapter
import app.settings.ItemAccessor
import app.settings.ThemeSettingsUiState

class ComposeCallbackLambda(
    private val player: Any?,
    private val wrapper: Any?,
    private val viewModel: Any?,
    private val onContinueWatching: Any?,
    private val onChannel: Any?,
    private val extra: Any?,
    private val context: Any?,
    private val state: Any?,
    private val type: Int,
) : (Any?) -> Any {
    /**
     * Type 6: player holds the ThemeSettingsViewModel, onContinueWatching holds the theme UI
     * state, and the three FocusRequesters go into wrapper, viewModel and state.
     */
    constructor(onContinueWatching: MutableState<*>, onChannel: MutableState<*>, player: ThemeSettingsViewModel, wrapper: FocusRequester, viewModel: FocusRequester, state: FocusRequester, extra: MutableState<*>, context: MutableState<*>) : this(
        player,
        wrapper,
        viewModel,
        onContinueWatching,
        onChannel,
        extra,
        context,
        state,
        6
    ) {
    }
    /**
     * Type 5: the item List goes into player and the HomeViewModel into viewModel. The casts in
     * invoke depend on exactly this placement.
     */
    constructor(wrapper: FocusRequester, context: FocusRequester, state: FocusRequester, onContinueWatching: MutableState<*>, onChannel: MutableState<*>, extra: MutableState<*>, viewModel: HomeViewModel, player: List<*>) : this(
        player,
        wrapper,
        viewModel,
        onContinueWatching,
        onChannel,
        extra,
        context,
        state,
        5
    ) {
    }
    @Suppress("UNCHECKED_CAST")
    override fun invoke(input: Any?): Any {
        when (type) {
            5 -> {
                val items = player as List<*>
                val scope = input as f0.i_2
                val itemKey = LabelMapper(6)
                val size = items.size
                val key = IndexedKeyAdapter(itemKey, items, 18)
                val contentType = ItemAccessor(items, 19)
                // The list is passed twice here, and the other arguments come from the fields
                // filled by the type-5 constructor, in an order that differs from type 6.
                val content = SettingsListItemContent(items, items, wrapper as FocusRequester, onContinueWatching as MutableState<*>, viewModel as HomeViewModel, context as FocusRequester, state as FocusRequester, onChannel as MutableState<*>, extra as MutableState<*>)
                scope.q(size, key, contentType, q1.t_2(802480018, content, true))
                return Unit
            }
            // Types 0-4 and 7 (the last) stand in left-out ComposeCallbackLambdaPending.kt: their names are not in the build.
            6 -> {
                val settings = onContinueWatching as MutableState<*>
                val scope = input as f0.i_2
                // Themes are read from the state's current value each time invoke runs, so the
                // size and adapters follow the latest ThemeSettingsUiState. A value of any other
                // type throws ClassCastException.
                val themes = (settings.value as ThemeSettingsUiState).availableThemes
                val itemKey = DispatchLambda2(4)
                val size = themes.size
                val key = IndexedLambdaAdapter(itemKey, themes, 3)
                val contentType = ItemAccessor(themes, 0)
                val content = SettingsListItemContent(themes, onChannel as MutableState<*>, player as ThemeSettingsViewModel, wrapper as FocusRequester, viewModel as FocusRequester, state as FocusRequester, settings, extra as MutableState<*>, context as MutableState<*>)
                scope.q(size, key, contentType, q1.t_2(2039820996, content, true))
                return Unit
            } else -> TODO("ComposeCallbackLambda type $type: see ComposeCallbackLambdaPending.kt") }
    }
}
