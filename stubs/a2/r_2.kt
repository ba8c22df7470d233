// Stand-in for an R8-merged StringBuilder helper (minified a2.r_2): s starts a builder with five strings.
package a2

object r_2 {
    @JvmStatic
    fun s(a: String?, b: String?, c: String?, d: String?, e: String?): StringBuilder =
        StringBuilder().append(a).append(b).append(c).append(d).append(e)
}
