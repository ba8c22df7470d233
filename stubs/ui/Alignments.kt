// Stand-in for ui.Alignments, an invented-package name of the Alignment constants, under each name the code reads.
package ui

import androidx.compose.ui.Alignment

object Alignments {
    @JvmField val CENTER: Alignment = Alignment.Center
    @JvmField val Center: Alignment = Alignment.Center
    @JvmField val center: Alignment = Alignment.Center
    @JvmField val centerEnd: Alignment = Alignment.CenterEnd
    @JvmField val TOP_START: Alignment = Alignment.TopStart
    @JvmField val TopStart: Alignment = Alignment.TopStart
    @JvmField val topStart: Alignment = Alignment.TopStart
    /**
     * Fixed at TopStart, which is the default contentAlignment of Compose's Box.
     */
    @JvmField val boxAlignment: Alignment = Alignment.TopStart
    @JvmField val contentAlignment: Alignment = Alignment.TopStart
    @JvmField val OVERLAY_ALIGNMENT: Alignment = Alignment.TopStart
    @JvmField val START: Alignment.Horizontal = Alignment.Start
    @JvmField val start: Alignment.Horizontal = Alignment.Start
    @JvmField val centerHorizontally: Alignment.Horizontal = Alignment.CenterHorizontally
    @JvmField val top: Alignment.Vertical = Alignment.Top
    @JvmField val rowAlignment: Alignment.Vertical = Alignment.Top
    @JvmField val centerVertically: Alignment.Vertical = Alignment.CenterVertically
}
