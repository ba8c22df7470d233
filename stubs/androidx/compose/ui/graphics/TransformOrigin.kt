// Stand-in for androidx.compose.ui.graphics.TransformOrigin: the pivot of a layer's scale and rotation.
package androidx.compose.ui.graphics

data class TransformOrigin(val pivotFractionX: Float, val pivotFractionY: Float) {
    companion object {
        val Center = TransformOrigin(0.5f, 0.5f)
    }
}
