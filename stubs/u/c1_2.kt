// Stand-in for u.c1_2, R8-merged string-building helpers as lowered code calls them: D joins three parts in order; a and d are data class hash steps, s starts a toString builder.
package u

import androidx.compose.runtime.Composer

object c1_2 {
    @JvmStatic
    /** Updater.set of the compound key hash, as lowered layouts call it (m9.a5_2.y). */
    fun w(keyHash: Int, composer: Composer, setter: Any?, applier: Composer, apply: Any?) = m9.a5_2.y(keyHash, composer, setter, applier, apply)

    @JvmStatic
    fun D(first: String?, second: String?, third: String?): String = StringBuilder().append(first).append(second).append(third).toString()

    /** A data class hash step: [acc] plus the hash of [value], times [multiplier]. */
    @JvmStatic
    fun a(value: Int, acc: Int, multiplier: Int): Int = (acc + Integer.hashCode(value)) * multiplier

    /** A data class hash step: [acc] plus the hash of [value], times [multiplier]. */
    @JvmStatic
    fun b(acc: Int, multiplier: Int, value: Long): Int = (acc + java.lang.Long.hashCode(value)) * multiplier

    /** A data class hash step: [acc] plus the hash of [value], times [multiplier]. */
    @JvmStatic
    fun d(acc: Int, multiplier: Int, value: Boolean): Int = (acc + java.lang.Boolean.hashCode(value)) * multiplier

    /** A toString builder: [a], [b], [c], [d], then [e]. */
    @JvmStatic
    fun s(a: String?, b: Boolean, c: String?, d: Boolean, e: String?): StringBuilder =
        StringBuilder().append(a).append(b).append(c).append(d).append(e)
}
