// Stand-in for androidx.compose.ui.graphics.CompositingStrategy.
package androidx.compose.ui.graphics

@JvmInline
value class CompositingStrategy(val value: Int) {
    companion object {
        val Auto = CompositingStrategy(0)
        val Offscreen = CompositingStrategy(1)
        val ModulateAlpha = CompositingStrategy(2)
    }
}
