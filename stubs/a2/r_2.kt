// Stand-in for an R8-merged StringBuilder helper (minified a2.r_2): s starts a builder with five strings, p ends one, C logs one.
package a2

object r_2 {
    @JvmStatic
    fun s(a: String?, b: String?, c: String?, d: String?, e: String?): StringBuilder =
        StringBuilder().append(a).append(b).append(c).append(d).append(e)

    /** Appends [value] and [suffix] to [builder] and returns the text. */
    @JvmStatic
    fun p(builder: StringBuilder, value: Boolean, suffix: String?): String = builder.append(value).append(suffix).toString()

    /** Appends [suffix] to [builder] and logs the text as a warning under [tag]. */
    @JvmStatic
    fun C(builder: StringBuilder, suffix: String?, tag: String?) {
        android.util.Log.w(tag, builder.append(suffix).toString())
    }
}
