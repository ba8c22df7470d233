// Stand-in for d0.q_2, the minified BoxKt: d is the box measure policy.
package d0

object q_2 {
    @JvmStatic
    fun d(alignment: w1.i_2, propagateMinConstraints: Boolean): u2.u0_2 = u2.u0_2("Box", null, alignment)
}
