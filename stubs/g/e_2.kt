// Stand-in for an R8-merged string helper (minified g.e_2) that lowered toString calls.
package g

object e_2 {
    /** [prefix], then [value], then [suffix]. */
    @JvmStatic
    fun j(value: Int, prefix: String, suffix: String): String = prefix + value + suffix
}
