// Stand-in for j2.h0_2, the minified holder of androidx.compose.ui.graphics.vector's empty path (field a).
package j2

object h0_2 {
    @JvmField val a: List<Any?> = emptyList()
}
