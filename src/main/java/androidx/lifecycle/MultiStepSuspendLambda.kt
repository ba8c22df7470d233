/*
 * Runs a suspend block chosen by an integer kind; kind 3 adds badges to streams from badge rules.
 * It takes one snapshot of the rules from the cache's data store and compiles them. Each stream's
 * search terms are then matched against every compiled filter. Matched badges are pooled by key,
 * so equal badges share one instance, and merged after the stream's existing badges. Groups and
 * streams are copied rather than changed, and if no rules compile the input list comes back as is.
 */
package androidx.lifecycle

import app.settings.AppUtils
import com.sysalin.tv.domain.model.AddonStreams
import com.sysalin.tv.domain.model.StreamBadge
import kotlinx.coroutines.flow.first
import stream.badge.StreamBadgeCache
import stream.badge.StreamBadgeUtils

// Suspend blocks selected by [kind]; the argument of [invoke] is the scope the block runs in.
class MultiStepSuspendLambda(
    val kind: Int,
    var valueA: Any?,
    val valueB: Any?,
    var valueC: Any? = null,
    var valueD: Any? = null
) : suspend (Any?) -> Any? {

    override suspend fun invoke(receiver: Any?): Any? {
        when (kind) {
            3 -> {
                val store = valueA as StreamBadgeCache
                val groups = valueB as List<AddonStreams>
                // first() suspends until the badge-updates flow emits once, so later rule changes
                // do not affect this run.
                val rules = store.dataStore.badgeUpdates.first().rules
                val compiled = store.loadBadgeRules(rules)
                if (compiled.isNotEmpty()) {
                    // One pool serves every stream in this call, so badges with the same key
                    // resolve to one shared object.
                    val pool = store.badgePool.get()
                    val result = groups.map { group ->
                        group.copy(streams = group.streams.map { stream ->
                            val badgePool = pool!!
                            var list3: List<StreamBadge> = emptyList()
                            if (compiled.isNotEmpty()) {
                                val tokens = StreamBadgeUtils.collectSearchTerms(stream)
                                if (tokens.isNotEmpty()) {
                                    // first holds a single match, and distinct is only allocated
                                    // once a second, different key appears, so the common
                                    // one-badge case needs no map.
                                    var first: StreamBadge? = null
                                    var distinct: LinkedHashMap<String, StreamBadge>? = null
                                    for (filter in compiled) {
                                        val matches = StreamBadgeUtils.matchesAny(filter, tokens)
                                        val badge = filter.badge
                                        if (matches) {
                                            val key = AppUtils.badgeKey(badge)
                                            val pooled = badgePool.getOrPut(key) { badge }
                                            // Example: matches with keys A, A, B give first=A,
                                            // then the second A is skipped as the same key, then B
                                            // builds the map {A, B}.
                                            if (first == null && distinct == null) {
                                                first = pooled
                                            } else if (distinct == null) {
                                                val firstKey = AppUtils.badgeKey(first!!)
                                                if (key != firstKey) {
                                                    distinct = LinkedHashMap(4)
                                                    distinct[firstKey] = first
                                                    distinct[key] = pooled
                                                }
                                            } else {
                                                // putIfAbsent keeps the earliest badge per key, so
                                                // the output follows filter order.
                                                distinct.putIfAbsent(key, pooled)
                                            }
                                        }
                                    }
                                    // A stream whose terms match nothing, or that has no terms,
                                    // ends with an empty list here.
                                    list3 = if (distinct != null) {
                                        distinct.values.toList()
                                    } else if (first != null) {
                                        listOf(first)
                                    } else {
                                        emptyList()
                                    }
                                }
                            }
                            if (list3.isNotEmpty()) {
                                val badges = stream.badges
                                if (badges.isNotEmpty()) {
                                    // Existing badges are inserted first, so they keep their place
                                    // ahead of new ones and duplicate keys among them collapse to
                                    // one.
                                    val merged = LinkedHashMap<String, StreamBadge>(badges.size + list3.size)
                                    badges.forEach { badge ->
                                        val key = AppUtils.badgeKey(badge)
                                        if (!merged.containsKey(key)) {
                                            val pooled = badgePool.getOrPut(key) { badge }
                                            merged.put(key, pooled)
                                        }
                                    }
                                    list3.forEach { badge ->
                                        val key = AppUtils.badgeKey(badge)
                                        if (!merged.containsKey(key)) {
                                            // A new badge whose key the stream already has is
                                            // dropped. Example: existing [X] and new [X, Y] give
                                            // [X, Y].
                                            merged.put(key, badge)
                                        }
                                    }
                                    list3 = merged.values.toList()
                                }
                                // If the stream had no badges, the matched list is used directly
                                // without merging.
                                stream.copy(badges = list3)
                            } else {
                                // With no matches the stream object is returned untouched,
                                // including its existing badges.
                                stream
                            }
                        })
                    }
                    return result
                }
                // No compiled rules means the original groups are returned without copying.
                return groups
            }
            // The other kinds stand unchanged in left-out MultiStepSuspendLambdaPending.kt: they need
            // classes no file of src or stubs declares (animation, controls, details, lambdas, navhost,
            // player, runtime, scrobble and more).
            else -> TODO("MultiStepSuspendLambda kind $kind: see MultiStepSuspendLambdaPending.kt")
        }
    }
}
