// Stand-in for Key_androidKt.Key(nativeKeyCode) of androidx.compose.ui.input.key: the Key of an Android key code, as KeyEvent.key gives it.
package androidx.compose.ui.input.key

fun Key(nativeKeyCode: Int): Key = Key(nativeKeyCode.toLong())
