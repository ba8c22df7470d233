package app.home

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.focus.FocusRequester
import app.settings.AccountItem
import app.settings.HomeLayoutSection
import app.settings.HomeLayoutSettings
import app.settings.ScreenActionDispatcher

/**
 * The body of a layout section's card (app.settings.HomeLayoutLambda2 kind 0, shown while the card is expanded):
 * the section's rows, drawn by the first commit's ScreenActionDispatcher under the section's ordinal, over the
 * layout view model's state and events. The focus requesters and the two states are the list's; no row reads them.
 */
class HomeLayoutSectionContent(
    val section: HomeLayoutSection,
    val settings: HomeLayoutSettings,
    val target: FocusRequester,
    val selectedFocusState: FocusRequester,
    val valueState: MutableState<*>,
    val focusState: MutableState<*>,
) : Function2<Any?, Any?, Unit> {
    override fun invoke(composer: Any?, changed: Any?) {
        val onEvent: (AccountItem) -> Unit = settings::onEvent
        ScreenActionDispatcher(settings.uiState.collectAsState().value, onEvent, 0, section.ordinal).invoke(composer, 0)
    }
}
