// Stand-in for androidx.compose.ui.input.key.KeyInputElement: the key handlers of a node.
package androidx.compose.ui.input.key

import androidx.compose.ui.Modifier

class KeyInputElement(val onKeyEvent: ((KeyEvent) -> Boolean)?, val onPreKeyEvent: ((KeyEvent) -> Boolean)?) : Modifier.Element
