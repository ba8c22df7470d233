// Stand-in for u.c1_2, R8-merged string-building helpers as lowered code calls them: D joins three parts in order.
package u

object c1_2 {
    @JvmStatic
    fun D(first: String?, second: String?, third: String?): String = StringBuilder().append(first).append(second).append(third).toString()
}
