/*
 * Acts as a one-argument callback whose action depends on kind. Kinds 0 to 4, and any unlisted
 * kind, cast the argument to d_2 and pass it to d_2.x0 with the stored brush. Kinds 5 to 7 cast it
 * to i_2 and call i_2.r.
 */
package app.ui2

import d2.m0_2
import app.list.items.i_2
import f2.d_2
import q1.t_2

class BackgroundDrawLambda(
    private val brush: m0_2,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> d_2.x0(p1 as d_2, brush, 0L, 0L, 0.0f, null, null, 0, 126)
            1 -> d_2.x0(p1 as d_2, brush, 0L, 0L, 0.0f, null, null, 0, 126)
            2 -> d_2.x0(p1 as d_2, brush, 0L, 0L, 0.0f, null, null, 0, 126)
            3 -> d_2.x0(p1 as d_2, brush, 0L, 0L, 0.0f, null, null, 0, 126)
            4 -> d_2.x0(p1 as d_2, brush, 0L, 0L, 0.0f, null, null, 0, 126)
            // Kinds 5, 6 and 7 build ItemContentLambda kinds 1, 2 and 0 in that order, each with
            // the same brush.
            5 -> i_2.r(p1 as i_2, 5, null, t_2(-1_872_195_494, ItemContentLambda(brush, 1), true), 6)
            6 -> i_2.r(p1 as i_2, 6, null, t_2(-2_009_093_466, ItemContentLambda(brush, 2), true), 6)
            7 -> i_2.r(p1 as i_2, 7, null, t_2(-566_388_991, ItemContentLambda(brush, 0), true), 6)
            else -> d_2.x0(p1 as d_2, brush, 0L, 0L, 0.0f, null, null, 0, 126)
        }
    }
}
