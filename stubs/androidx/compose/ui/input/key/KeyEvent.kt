// Stand-in for androidx.compose.ui.input.key.KeyEvent: wraps the platform key event.
package androidx.compose.ui.input.key

class KeyEvent(val native: android.view.KeyEvent) : o2.b_2(native)
