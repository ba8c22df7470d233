// Stand-in for o2.a_2, the minified name of androidx.compose.ui.input.key.Key as lowered code uses it: a key is its
// unboxed value (Key.keyCode), a(x, y) compares two, and the fields are the keys the code names (d up, e down, f left,
// g right, h centre, r enter, E numpad enter).
package o2

import androidx.compose.ui.input.key.Key

class a_2 private constructor() {
    companion object {
        @JvmField val d: Long = Key.DirectionUp.keyCode
        @JvmField val e: Long = Key.DirectionDown.keyCode
        @JvmField val f: Long = Key.DirectionLeft.keyCode
        @JvmField val g: Long = Key.DirectionRight.keyCode
        @JvmField val h: Long = Key.DirectionCenter.keyCode
        @JvmField val r: Long = Key.Enter.keyCode
        @JvmField val E: Long = Key.NumPadEnter.keyCode

        /** Key equality on unboxed keys. */
        @JvmStatic
        fun a(first: Long, second: Long): Boolean = first == second
    }
}
