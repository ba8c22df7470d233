/*
 * Sorts items so that those matching a key come first: kind 0 tests RankedReferenceCandidate track
 * ids for equality, any other kind ranks TrackData by LanguageUtils.matchLanguage.
 */
package app.subtitle

internal class KeyComparator(private val key: String, private val kind: Int) : Comparator<Any?> {
	// Arguments are compared in reverse, so the order is descending
	override fun compare(a: Any?, b: Any?): Int = when (kind) {
		// Since false sorts before true, a candidate whose track id equals the key is placed ahead
		// of the rest.
		0 -> ((b as RankedReferenceCandidate).track.id == key).compareTo((a as RankedReferenceCandidate).track.id == key)
		else -> {
			val right = b as TrackData
			val left = a as TrackData
			compareValues(
				LanguageUtils.matchLanguage(right.language, key),
				LanguageUtils.matchLanguage(left.language, key)
			)
		}
	}
}
