package app.di

import androidx.compose.runtime.MutableState
import navigation.NavController
import platform.NavigationManager
import platform.NavigationManagerImpl
import ui.shapes.DrawerState
import ui.shapes.DrawerValue

/**
 * Dismisses [cancelable], passes the selected value to [onSelect], navigates to it,
 * closes the drawer and records whether the value equals [paywallTextStyle].
 */
class PlayerCloseAction(
    val cancelable: NavigationManager?,
    val onSelect: (String) -> Unit,
    val next: NavIconPlacement,
    val completion: NavController,
    val paywallTextStyle: String,
    val action: DrawerState,
    val arg4: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        (cancelable as NavigationManagerImpl?)?.dismiss()
        val newValue = next.value
        // onSelect receives the value before navigation and before the drawer closes.
        onSelect(newValue)
        navigateToRoute(completion, paywallTextStyle, newValue)
        action.setValue(DrawerValue.Closed)
        // True only when the selected value equals paywallTextStyle.
        arg4.value = paywallTextStyle == newValue
    }
}
