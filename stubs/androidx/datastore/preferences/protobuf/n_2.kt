// Stand-in for an R8-merged string and preference helper (minified androidx.datastore.preferences.protobuf.n_2) that lowered toString calls.
package androidx.datastore.preferences.protobuf

import androidx.compose.runtime.Composer

object n_2 {
    /** [prefix], then [value], then [suffix]. */
    @JvmStatic
    fun i(prefix: String, suffix: String, value: Boolean): String = prefix + value + suffix

    /** The lowered `when` with no matching branch: closes the group opened under [key] and gives the exception to throw. */
    @JvmStatic
    fun n(composer: Composer, key: Int, isNode: Boolean): Throwable {
        composer.startReplaceGroup(key)
        composer.end(isNode)
        return NoWhenBranchMatchedException()
    }

    /** Stores [value] under [key], kept within [min]..[max]. */
    @JvmStatic
    fun o(value: Int, min: Int, max: Int, prefs: androidx.datastore.preferences.core.MutablePreferences, key: androidx.datastore.preferences.core.Preferences.Key<Int>) {
        prefs[key] = value.coerceIn(min, max)
    }
}
