// Stand-in for androidx.compose.ui.geometry.CornerRadius.
package androidx.compose.ui.geometry

data class CornerRadius(val x: Float, val y: Float = x) {
    companion object {
        val Zero = CornerRadius(0f)
    }
}
