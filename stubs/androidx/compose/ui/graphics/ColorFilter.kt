// Stand-in for androidx.compose.ui.graphics.ColorFilter: a tint.
package androidx.compose.ui.graphics

data class ColorFilter(val color: Color, val mode: String = "SrcIn") {
    companion object {
        /**
         * blendMode is ignored here, unlike Compose.
         */
        fun tint(color: Color, blendMode: Any? = null): ColorFilter = ColorFilter(color)
    }
}
