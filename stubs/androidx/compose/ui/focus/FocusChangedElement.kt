// Stand-in for androidx.compose.ui.focus.FocusChangedElement: the onFocusChanged callback of a node.
package androidx.compose.ui.focus

import androidx.compose.ui.Modifier

class FocusChangedElement(val onFocusChanged: (FocusState) -> Unit) : Modifier.Element
