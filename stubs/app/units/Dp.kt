// Stand-in for the static helpers of androidx.compose.ui.unit.Dp (equals-impl0, toString-impl) under an invented name.
package app.units

object Dp {
    @JvmStatic
    fun areEqual(a: Float, b: Float): Boolean = a.compareTo(b) == 0

    @JvmStatic
    fun format(value: Float): String = if (value.isNaN()) "Dp.Unspecified" else "$value.dp"
}
