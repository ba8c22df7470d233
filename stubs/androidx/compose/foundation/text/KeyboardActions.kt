// Stand-in for androidx.compose.foundation.text.KeyboardActions and KeyboardActionScope: what an IME action does.
package androidx.compose.foundation.text

interface KeyboardActionScope {
    /**
     * Does nothing here, while the library's scope runs the IME action's default behaviour.
     */
    fun defaultKeyboardAction(imeAction: androidx.compose.ui.text.input.ImeAction) {}
}

class KeyboardActions(
    val onDone: (KeyboardActionScope.() -> Unit)? = null,
    val onGo: (KeyboardActionScope.() -> Unit)? = null,
    val onNext: (KeyboardActionScope.() -> Unit)? = null,
    val onPrevious: (KeyboardActionScope.() -> Unit)? = null,
    val onSearch: (KeyboardActionScope.() -> Unit)? = null,
    val onSend: (KeyboardActionScope.() -> Unit)? = null,
) {
    companion object {
        val Default = KeyboardActions()
    }
}

fun KeyboardActions(onAny: KeyboardActionScope.() -> Unit): KeyboardActions =
    KeyboardActions(onAny, onAny, onAny, onAny, onAny, onAny)
