package app.fetch

import app.tracking.AuthSession
import java.util.Comparator

/**
 * One ordering step, picked by [kind]: 25 lists tracking providers in [app.tracking.SyncProvider] order.
 */
class ProviderOrderComparator(private val kind: Int) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int = when (kind) {
        25 -> compareValues((a as AuthSession).providerId(), (b as AuthSession).providerId())
        else -> throw IllegalArgumentException("No ordering for kind $kind")
    }
}
