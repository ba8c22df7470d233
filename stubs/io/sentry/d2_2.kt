// Stand-in for io.sentry.d2_2, the minified androidx.compose.ui.graphics.vector.PathBuilder: records path commands in b.
package io.sentry

class d2_2(mode: Int = 0) {
    /**
     * Holds each command as its letter and comma-joined numbers (o(1f, 2f) adds "M1.0,2.0"), not
     * as the PathNode objects Compose's PathBuilder keeps.
     */
    @JvmField val b = ArrayList<String>()

    private fun add(command: Char, vararg values: Float): d2_2 {
        b.add(command + values.joinToString(","))
        return this
    }

    fun e() = add('Z')
    fun o(x: Float, y: Float) = add('M', x, y)
    fun m(x: Float, y: Float) = add('L', x, y)
    fun n(dx: Float, dy: Float) = add('l', dx, dy)
    fun l(dx: Float) = add('h', dx)
    fun t(dy: Float) = add('v', dy)
    fun s(y: Float) = add('V', y)
    fun f(x1: Float, y1: Float, x2: Float, y2: Float, x3: Float, y3: Float) = add('C', x1, y1, x2, y2, x3, y3)
    fun g(dx1: Float, dy1: Float, dx2: Float, dy2: Float, dx3: Float, dy3: Float) = add('c', dx1, dy1, dx2, dy2, dx3, dy3)
    fun q(x1: Float, y1: Float, x2: Float, y2: Float) = add('S', x1, y1, x2, y2)
    fun r(dx1: Float, dy1: Float, dx2: Float, dy2: Float) = add('s', dx1, dy1, dx2, dy2)
}
