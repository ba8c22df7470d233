/*
 * Checks the path from imported badge rules to a stream's labels in StreamBadgeUtils. compileRules
 * turns the enabled filters of enabled imports into compiled rules. collectSearchTerms gathers the
 * stream's text. matchesAny tests one rule against those terms.
 */
package stream.badge

import com.sysalin.tv.domain.model.Stream
import com.sysalin.tv.domain.model.StreamBehaviorHints
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class StreamBadgeMatchTest {
    /**
     * Five filters: one disabled, one whose pattern is not a valid regex, and one whose text
     * occurs only across the stream's name and title together.
     */
    private val payload = """
        {"filters": [
            {"name": "4K", "pattern": "\\b(2160p|4K)\\b", "tagColor": "#FF0000", "groupId": "q"},
            {"name": "HDR", "pattern": "HDR", "isEnabled": false},
            {"name": "Broken", "pattern": "(["},
            {"name": "Atmos", "pattern": "Atmos"},
            {"name": "Cross", "pattern": "Torrentio Movie"}
        ]}
    """

    /**
     * The labels of the rules that match any of the stream's search terms, kept in rule order.
     */
    private fun badgesOf(rules: List<CompiledBadgeRule>, stream: Stream): List<String> {
        val terms = StreamBadgeUtils.collectSearchTerms(stream)
        return rules.filter { StreamBadgeUtils.matchesAny(it, terms) }.map { it.badge.label }
    }

    @Test
    fun importedRulesBadgeAStreamByItsNameAndFile() {
        val rules = StreamBadgeUtils.compileRules(StreamBadgeRules().withImport(StreamBadgeParser.parse("https://b.example", payload)))
        // The disabled and the uncompilable rule are dropped.
        assertEquals(listOf("4K", "Atmos", "Cross"), rules.map { it.shortLabel })
        assertEquals("#FF0000", rules[0].badge.tagColor)
        assertEquals("q", rules[0].group)

        val stream = Stream(
            name = "Torrentio",
            title = "Movie.2160p.HDR.ATMOS",
            behaviorHints = StreamBehaviorHints(filename = "movie.mkv"),
        )
        // "ATMOS" passes the lower-case hint but not the case-sensitive pattern; "Cross" spans
        // the name and the title through the joined entry.
        assertEquals(listOf("4K", "Cross"), badgesOf(rules, stream))
        // Neither 2160p, 4K, Atmos nor "Torrentio Movie" appears here, so nothing is labelled.
        assertEquals(emptyList<String>(), badgesOf(rules, Stream(name = "Other", title = "Movie 1080p")))
    }

    @Test
    fun noImportsOrADisabledImportGiveNoRules() {
        assertTrue(StreamBadgeUtils.compileRules(StreamBadgeRules()).isEmpty())
        // The whole parsed group is switched off, so even its enabled filters compile to nothing.
        val group = StreamBadgeParser.parse("u", payload).copy(enabled = false)
        assertTrue(StreamBadgeUtils.compileRules(StreamBadgeRules(listOf(group))).isEmpty())
    }
}
