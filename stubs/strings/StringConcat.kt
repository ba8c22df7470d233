// Stand-in for strings.StringConcat, an invented-package name of the string concatenation that lowered code calls.
package strings

object StringConcat {
    @JvmStatic
    fun concat(vararg parts: Any?): String = parts.joinToString("")
}
