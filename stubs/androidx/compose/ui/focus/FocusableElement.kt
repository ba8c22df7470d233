// Stand-in for the focus target of a node (focusable, focusTarget): the node can take the focus; onExit may cancel the focus leaving it.
package androidx.compose.ui.focus

import androidx.compose.ui.Modifier

class FocusableElement(val enabled: Boolean = true, val onExit: ((b2.a_2) -> Any?)? = null) : Modifier.Element
