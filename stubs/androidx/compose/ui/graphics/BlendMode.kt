// Stand-in for androidx.compose.ui.graphics.BlendMode: the Porter-Duff mode a draw call names (drawing is dropped here).
package androidx.compose.ui.graphics

@JvmInline
value class BlendMode(val value: Int) {
    companion object {
        val SrcOver = BlendMode(3)
        val DstOut = BlendMode(8)
        val SrcAtop = BlendMode(9)
    }
}
