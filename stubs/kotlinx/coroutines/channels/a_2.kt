// Stand-in for kotlinx.coroutines.channels.a_2, an R8-merged helper of Compose's material icons under that package:
// l starts a sub-path at (x, y), then a horizontal and a vertical relative line; e is the outlined getOrPut of a
// focus requester map (a new requester kept under [key]).
package kotlinx.coroutines.channels

import androidx.compose.ui.focus.FocusRequester

object a_2 {
    @JvmStatic
    fun l(path: io.sentry.d2_2, x: Float, y: Float, dx: Float, dy: Float) {
        path.o(x, y)
        path.l(dx)
        path.t(dy)
    }

    @JvmStatic
    fun e(key: Any?, map: Map<*, *>): FocusRequester = FocusRequester().also { @Suppress("UNCHECKED_CAST") (map as MutableMap<Any?, Any?>)[key] = it }
}
