// Stand-in for the key-event helpers and modifiers of androidx.compose.ui.input.key (KeyEvent_androidKt, KeyInputModifierKt).
package androidx.compose.ui.input.key

import androidx.compose.ui.Modifier

val KeyEvent.nativeKeyEvent: android.view.KeyEvent get() = native

val KeyEvent.key: Key get() = Key(nativeKeyEvent.keyCode.toLong())

val KeyEvent.type: KeyEventType
    get() = when (nativeKeyEvent.action) {
        android.view.KeyEvent.ACTION_DOWN -> KeyEventType.KeyDown
        android.view.KeyEvent.ACTION_UP -> KeyEventType.KeyUp
        else -> KeyEventType.Unknown
    }

val KeyEvent.utf16CodePoint: Int get() = nativeKeyEvent.unicodeChar

val KeyEvent.isShiftPressed: Boolean get() = nativeKeyEvent.isShiftPressed

val KeyEvent.isCtrlPressed: Boolean get() = nativeKeyEvent.isCtrlPressed

val KeyEvent.isAltPressed: Boolean get() = nativeKeyEvent.isAltPressed

fun Modifier.onKeyEvent(onKeyEvent: (KeyEvent) -> Boolean): Modifier = then(KeyInputElement(onKeyEvent, null))

fun Modifier.onPreviewKeyEvent(onPreviewKeyEvent: (KeyEvent) -> Boolean): Modifier =
    then(KeyInputElement(null, onPreviewKeyEvent))
