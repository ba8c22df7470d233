// Stand-in for the R8-merged string helper the settings events' toString calls under the name StringJoins (n_2.i's twin).
package androidx.datastore.preferences.protobuf

object StringJoins {
    /** [prefix], then [value], then [suffix]. */
    @JvmStatic
    fun joinBoolean(prefix: String, suffix: String, value: Boolean): String = n_2.i(prefix, suffix, value)
}
