// Stand-in for m9.a5_2, R8-merged toString helpers as the lowered value classes call them.
package m9

import androidx.compose.runtime.Composer

object a5_2 {
    /** A toString builder: [prefix], [first], [middle], [second], then [next]. */
    @JvmStatic
    fun r(first: Int, prefix: String?, middle: String?, next: String?, second: Int): StringBuilder =
        StringBuilder().append(prefix).append(first).append(middle).append(second).append(next)

    /** Appends [first], [firstLabel], [second], then [secondLabel] to [builder]. */
    @JvmStatic
    fun D(firstLabel: String?, secondLabel: String?, builder: StringBuilder, first: Boolean, second: Boolean) {
        builder.append(first).append(firstLabel).append(second).append(secondLabel)
    }

    /** [prefix], [value], then [suffix]. */
    @JvmStatic
    fun g(value: Long, prefix: String?, suffix: String?): String = prefix + value + suffix

    /** The lowered node hash update: sets [hash] through [setHash] on the node, then runs [applyHash]. */
    @JvmStatic
    fun y(hash: Int, composer: Composer, setHash: Any?, applyComposer: Composer, applyHash: Any?) {
        g1.h_2.F(composer, hash, setHash)
        g1.h_2.y(applyComposer, applyHash)
    }

    /** stringResource([id]) inside a replaceable group of [key]. */
    @JvmStatic
    fun h(composerImpl: g1.k0_2, key: Int, id: Int, composer: Composer, unused: Boolean): String {
        composerImpl.d0(key)
        val text = a.a_2.T(id, composer)
        composerImpl.p(false)
        return text
    }

    /** A data class hash step: [acc] plus the hash of [value], times [multiplier]. */
    @JvmStatic
    fun a(value: Float, acc: Int, multiplier: Int): Int = (acc + java.lang.Float.hashCode(value)) * multiplier
}
