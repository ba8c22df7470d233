/*
 * Bundles many small callbacks into one Function1 class, where the kind number fixed at
 * construction picks which branch invoke runs. Most kinds pass the argument, cast to d0_2, to
 * b0_2.g with 0 and return Unit. Some kinds only cast the argument, and kind 17 returns a text key
 * instead of Unit.
 */
package app.dialogs

import b2.t_2
import c2.b_2
import d2.v0_2
import e3.b0_2
import e3.d0_2
import app.ui.profile.BackgroundSource
import app.ui.profile.CatalogBackgroundSource
import app.ui.profile.CustomUrlBackgroundSource

class MultiLambda(@JvmField val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p0: Any?): Any? = when (kind) {
        0 -> { b0_2.g(p0 as d0_2, 0); Unit }
        1 -> { b0_2.g(p0 as d0_2, 0); Unit }
        2 -> { b0_2.g(p0 as d0_2, 0); Unit }
        3 -> { b0_2.g(p0 as d0_2, 0); Unit }
        4 -> { b0_2.g(p0 as d0_2, 0); Unit }
        5 -> { b0_2.g(p0 as d0_2, 0); Unit }
        6 -> { b0_2.g(p0 as d0_2, 0); Unit }
        7 -> { b0_2.g(p0 as d0_2, 0); Unit }
        8 -> { b0_2.g(p0 as d0_2, 0); Unit }
        10 -> { b0_2.g(p0 as d0_2, 0); Unit }
        // Only checks the argument's type, so an argument of the wrong type makes the cast throw
        // here.
        11 -> { p0 as Long; Unit }
        12 -> { p0 as d0_2?; Unit }
        // Builds a key from the subtype: a catalog source whose background id is 7 gives
        // "catalog:7", a custom source gives "custom:" plus its url, and null stays null.
        17 -> when (val source = p0 as BackgroundSource?) {
            is CatalogBackgroundSource -> "catalog:" + source.background.id
            is CustomUrlBackgroundSource -> "custom:" + source.url
            null -> null
        }
        18 -> { b0_2.g(p0 as d0_2, 0); Unit }
        20 -> { (p0 as v0_2).b(0f); Unit }
        21 -> { (p0 as v0_2).h(1); Unit }
        22 -> { b0_2.g(p0 as d0_2, 0); Unit }
        23 -> { p0 as Long; Unit }
        24 -> { p0 as b_2?; Unit }
        25 -> { p0 as Long; Unit }
        26 -> { p0 as b_2?; Unit }
        27 -> { p0 as Long; Unit }
        28 -> { p0 as Long; Unit }
        // Cases 9, 13, 14, 15, 16, 19 stand in left-out MultiLambdaPending.kt: they need names that are not in the build.
        9, 13, 14, 15, 16, 19 -> TODO("MultiLambda case $kind: see MultiLambdaPending.kt")
        else -> { p0 as Long; Unit }
    }
}
