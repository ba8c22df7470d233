// Stand-in for the focus target of a node (focusable, focusTarget): the node can take the focus.
package androidx.compose.ui.focus

import androidx.compose.ui.Modifier

class FocusableElement(val enabled: Boolean = true) : Modifier.Element
