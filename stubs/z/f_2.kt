// Stand-in for z.f_2, a minified Compose icons helper: a starts a path builder (io.sentry.d2_2) at a point.
package z

object f_2 {
    @JvmStatic
    fun a(x: Float, y: Float): io.sentry.d2_2 = io.sentry.d2_2().o(x, y)
}
