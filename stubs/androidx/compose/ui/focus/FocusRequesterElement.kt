// Stand-in for androidx.compose.ui.focus.FocusRequesterElement: ties a FocusRequester to a node.
package androidx.compose.ui.focus

import androidx.compose.ui.Modifier

class FocusRequesterElement(val focusRequester: FocusRequester) : Modifier.Element
