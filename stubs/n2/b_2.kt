// Stand-in for n2.b_2, a minified Compose drag setting whose field a picks the axis read from a position (1 x, 2 y, else both).
package n2

class b_2(@JvmField val a: Int)
