// Stand-in for an R8-merged string helper (minified androidx.datastore.preferences.protobuf.n_2) that lowered toString calls.
package androidx.datastore.preferences.protobuf

object n_2 {
    /** [prefix], then [value], then [suffix]. */
    @JvmStatic
    fun i(prefix: String, suffix: String, value: Boolean): String = prefix + value + suffix
}
