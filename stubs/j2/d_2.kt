// Stand-in for j2.d_2, the minified androidx.compose.ui.graphics.vector.ImageVector.Builder: collects paths and builds a named icon (j2.e_2).
package j2

class d_2(
    val name: String,
    val defaultWidth: Float,
    val defaultHeight: Float,
    val viewportWidth: Float,
    val viewportHeight: Float,
    val tintColor: Long,
    val tintBlendMode: Int,
    val autoMirror: Boolean,
    mask: Int
) {
    val paths = ArrayList<Pair<List<*>, Any?>>()

    fun b(): e_2 = e_2(name)

    companion object {
        /** Adds a path of [pathData] filled with [fill]. */
        @JvmStatic
        fun a(builder: d_2, pathData: List<*>, fillType: Int, fill: Any?) {
            builder.paths.add(pathData to fill)
        }
    }
}
