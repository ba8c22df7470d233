// Stand-in for n.y2_2, a minified Compose gesture holder whose field d carries the velocity tracker (r2.b_2) that drag samples go to.
package n

class y2_2(@JvmField var d: Any? = null)
