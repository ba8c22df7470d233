// Stand-in for Guava's MathPreconditions (package-private in guava, so the real one can't be called): the checks the
// long arithmetic helpers make.
package app.util2

import java.math.RoundingMode

object MathPreconditions {
    @JvmStatic
    fun checkNoOverflow(a: Long, b: Long, condition: Boolean) {
        if (!condition) throw ArithmeticException("overflow: checkedAdd($a, $b)")
    }

    @JvmStatic
    fun checkRoundingUnnecessary(condition: Boolean) {
        if (!condition) throw ArithmeticException("mode was ${RoundingMode.UNNECESSARY}, but rounding was necessary")
    }

    @JvmStatic
    fun checkNonNegative(value: Long, role: String): Long {
        require(value >= 0) { "$role ($value) must be >= 0" }
        return value
    }
}
