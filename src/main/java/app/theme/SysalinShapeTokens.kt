package app.theme

import androidx.compose.ui.graphics.Shape

/**
 * Every role, circle included, is a Shape. Being a data class gives equality and copy() over
 * all sixteen fields.
 */
data class SysalinShapeTokens(
    val posterCard: Shape,
    val backdropCard: Shape,
    val collectionCard: Shape,
    val button: Shape,
    val iconButton: Shape,
    val chip: Shape,
    val badge: Shape,
    val dialog: Shape,
    val sidePanel: Shape,
    val sidebar: Shape,
    val navItem: Shape,
    val progress: Shape,
    val slider: Shape,
    val field: Shape,
    val menu: Shape,
    val circle: Shape,
)
