package app.size

/** A width and a height, each given as a [Dimension]. */
data class Size(val width: Dimension, val height: Dimension) { companion object { val ZERO = Size(AspectMode, AspectMode) } }
