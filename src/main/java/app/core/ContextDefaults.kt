/*
 * Declares a local with default from factory kind 0, plus a no-op modifier extension.
 */
package app.core

import runtime.createLocal
import ui.UiModifier

val LocalDefaultFlag = createLocal(ProvidedValueFactory(0))

fun UiModifier.passThrough(): UiModifier {
    return this
}
