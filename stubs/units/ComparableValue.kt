// Stand-in for androidx.compose.ui.unit.Dp under the invented name units.ComparableValue: a length in dp, with the
// static equals/toString helpers that lowered Java calls on it.
package units

@JvmInline
value class ComparableValue(val value: Float) {
    companion object {
        @JvmStatic
        fun floatEquals(a: Float, b: Float): Boolean = a.compareTo(b) == 0

        @JvmStatic
        fun floatToString(value: Float): String = if (value.isNaN()) "Dp.Unspecified" else "$value.dp"
    }
}
