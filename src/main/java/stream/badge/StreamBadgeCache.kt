/*
 * Caches compiled badge rules so that loading an unchanged rule set skips regex compilation.
 * loadBadgeRules first checks for the very same rules object, then for an equal normalized form,
 * and only then compiles through StreamBadgeUtils.compileRules and rebuilds the label index.
 */
package stream.badge

import app.settings.AppUtils
import com.sysalin.tv.data.local.StreamBadgeSettingsDataStore
import com.sysalin.tv.domain.model.StreamBadge
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicReference

class StreamBadgeCache(val dataStore: StreamBadgeSettingsDataStore) {

    /**
     * Keyed by the normalized rules, so a new but equal rules object still reuses the compiled
     * list.
     */
    val lastSource = AtomicReference<Pair<StreamBadgeRules, List<CompiledBadgeRule>>?>(null)
    /**
     * Keyed by the caller's exact rules instance and checked by reference, before any
     * normalization work.
     */
    val lastResult = AtomicReference<Pair<StreamBadgeRules, List<CompiledBadgeRule>>?>(null)
    val nameIndex = AtomicReference(HashMap<String, String>(64))

    /** One instance per badge key, shared by every labelled stream (MultiStepSuspendLambda kind 3). */
    val badgePool = AtomicReference<MutableMap<String, StreamBadge>>(ConcurrentHashMap())

    fun loadBadgeRules(rules: StreamBadgeRules): List<CompiledBadgeRule> {
        lastResult.get()?.let { (r, l) ->
            if (r === rules) return l
        }

        val normalized = rules.normalized()
        lastSource.get()?.let { (r, l) ->
            if (r == normalized) {
                lastResult.set(rules to l)
                return l
            }
        }

        val compiled = StreamBadgeUtils.compileRules(normalized)
        val index = HashMap<String, String>(compiled.size * 2)
        for (rule in compiled) {
            // When two labels resolve to the same key, putIfAbsent keeps the first rule's label.
            index.putIfAbsent(AppUtils.resolveBadgeLabel(rule.shortLabel), rule.shortLabel)
        }
        nameIndex.set(index)
        lastSource.set(normalized to compiled)
        lastResult.set(rules to compiled)
        return compiled
    }
}
