/*
 * Finds reference tracks whose activity disagrees with the others. Each reference is prepared into
 * an activity, grouped with similar ones, and each group's first member is aligned against every
 * other group's first member. Keys from groups that align with nobody are returned, but only while
 * some other pair of groups agrees.
 */
package app.subtitle

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlin.math.absoluteValue
import kotlinx.coroutines.ensureActive

class ReferenceClusterAction(
	val referencesRef: Ref.ObjectRef<List<TrackData>>,
	val tracksByKey: LinkedHashMap<String, TrackData>,
	val context: CoroutineContext
) {
	/**
	 * At most 8 prepared references and 6 groups are used, and references whose activity cannot be
	 * prepared are dropped. Each reference joins the first group whose first member's mask is
	 * similar.
	 */
	suspend fun cluster(): Set<String> {
		val prepared = referencesRef.element.mapNotNull { track -> prepareActivity(track, tracksByKey)?.let { activity -> BadgeRuleJson(track.key, activity, track.cues.size) } }
		val clusters = mutableListOf<MutableList<BadgeRuleJson>>()
		prepared.take(8).forEach { match -> clusters.firstOrNull { existing -> isSimilarMask(existing.first().activity, match.activity) }?.add(match) ?: clusters.add(mutableListOf(match)) }
		val buckets = clusters.take(6)
		// With fewer than 3 groups, no pair can vouch for a lone group, so nothing is reported.
		if (buckets.size < 3) return emptySet()
		val edges = Array(buckets.size) { BooleanArray(buckets.size) }
		for (left in buckets.indices) for (right in left + 1 until buckets.size) {
			context.ensureActive()
			// An edge means the offset is within one second either way, e.g. -800 ms links and
			// 1200 ms does not. A failed alignment leaves no edge.
			edges[left][right] = align(buckets[left].first().activity, buckets[right].first().activity, buckets[right].first().cueCount, false, null, false, null)?.offsetMs?.absoluteValue.let { it != null && it <= 1_000.0 }
			edges[right][left] = edges[left][right]
		}
		// A bucket aligned with no other bucket is reported when two other buckets do align with each other.
		return buildSet {
			buckets.indices.forEach { index ->
				if (edges[index].none { it }) {
					for (bridge in buckets.indices) if (bridge != index && buckets.indices.any { other -> other != index && other != bridge && edges[bridge][other] }) {
						addAll(buckets[index].map(BadgeRuleJson::track))
						break
					}
				}
			}
		}
	}
}
