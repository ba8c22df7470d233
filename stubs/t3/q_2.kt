// Stand-in for t3.q_2, the minified androidx.compose.ui.unit.TextUnitType: the unit bits of a packed TextUnit.
package t3

class q_2(@JvmField val type: Long)
