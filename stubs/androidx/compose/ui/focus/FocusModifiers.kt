// Stand-in for the focus modifiers of androidx.compose.ui.focus (FocusChangedModifierKt, FocusRequesterModifierKt, ...).
package androidx.compose.ui.focus

import androidx.compose.ui.Modifier

fun Modifier.onFocusChanged(onFocusChanged: (FocusState) -> Unit): Modifier = then(FocusChangedElement(onFocusChanged))

/**
 * Same as onFocusChanged here; Compose also calls onFocusEvent on unchanged states.
 */
fun Modifier.onFocusEvent(onFocusEvent: (FocusState) -> Unit): Modifier = then(FocusChangedElement(onFocusEvent))

fun Modifier.focusRequester(focusRequester: FocusRequester): Modifier = then(FocusRequesterElement(focusRequester))

fun Modifier.focusTarget(): Modifier = then(FocusableElement())

fun Modifier.focusProperties(scope: FocusProperties.() -> Unit): Modifier {
    val properties = FocusProperties().apply(scope)
    return then(FocusableElement(properties.canFocus, properties.onExit))
}
