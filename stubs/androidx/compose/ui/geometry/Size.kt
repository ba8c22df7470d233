// Stand-in for androidx.compose.ui.geometry.Size: a size in pixels.
package androidx.compose.ui.geometry

data class Size(val width: Float, val height: Float) {
    /**
     * These compare the signed sides, unlike Compose, which uses absolute values.
     */
    val minDimension: Float get() = minOf(width, height)
    val maxDimension: Float get() = maxOf(width, height)
    fun isEmpty(): Boolean = width <= 0f || height <= 0f

    companion object {
        val Zero = Size(0f, 0f)
        val Unspecified = Size(Float.NaN, Float.NaN)
    }
}
