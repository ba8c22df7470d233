// Stand-in for androidx.navigation.NavType: parses a route argument.
package androidx.navigation

abstract class NavType<T>(val isNullableAllowed: Boolean) {
    abstract fun parseValue(value: String): T

    companion object {
        val StringType: NavType<String?> = object : NavType<String?>(true) {
            override fun parseValue(value: String): String? = value
        }
        val IntType: NavType<Int> = object : NavType<Int>(false) {
            // This is a plain toInt, so a value with a 0x prefix throws here, while the library's
            // IntType reads it as base 16.
            override fun parseValue(value: String): Int = value.toInt()
        }
        val LongType: NavType<Long> = object : NavType<Long>(false) {
            // The library's LongType also drops a trailing L and reads 0x hex; this stub does
            // neither.
            override fun parseValue(value: String): Long = value.toLong()
        }
        val FloatType: NavType<Float> = object : NavType<Float>(false) {
            override fun parseValue(value: String): Float = value.toFloat()
        }
        val BoolType: NavType<Boolean> = object : NavType<Boolean>(false) {
            override fun parseValue(value: String): Boolean = value.toBooleanStrict()
        }
    }
}
