// Stand-in for androidx.compose.foundation.ClickableElement: the click handlers of a node.
package androidx.compose.foundation

import androidx.compose.ui.Modifier

class ClickableElement(
    val onClick: () -> Unit,
    val onLongClick: (() -> Unit)? = null,
    val enabled: Boolean = true,
) : Modifier.Element
