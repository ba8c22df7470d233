// Stand-in for d0.x1_2, the minified row measure policy.
package d0

class x1_2(arrangement: Any?, alignment: Any?) : u2.u0_2("Row", arrangement, alignment)
