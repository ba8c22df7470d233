// Stand-in for d0.a0, the minified column measure policy.
package d0

class a0(arrangement: Any?, alignment: Any?) : u2.u0_2("Column", arrangement, alignment)
