// Stand-in for androidx.compose.ui.platform.SoftwareKeyboardController: remembers whether the keyboard is shown.
package androidx.compose.ui.platform

open class SoftwareKeyboardController {
    var isShown = false
        private set

    fun show() {
        isShown = true
    }

    fun hide() {
        isShown = false
    }
}
