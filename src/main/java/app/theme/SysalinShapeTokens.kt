package app.theme

import graphics.ShapeSpec
import layout.Alignment

/**
 * Every role except circle is typed Alignment. Being a data class gives equality and copy() over
 * all sixteen fields.
 */
data class SysalinShapeTokens(
    val posterCard: Alignment,
    val backdropCard: Alignment,
    val collectionCard: Alignment,
    val button: Alignment,
    val iconButton: Alignment,
    val chip: Alignment,
    val badge: Alignment,
    val dialog: Alignment,
    val sidePanel: Alignment,
    val sidebar: Alignment,
    val navItem: Alignment,
    val progress: Alignment,
    val slider: Alignment,
    val field: Alignment,
    val menu: Alignment,
    val circle: ShapeSpec,
)
