package stream.badge

import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class StreamBadgeImportTest {
    private val payload = """
        {"filters": [
            {"id": "f1", "groupId": "g1", "name": " 4K ", "pattern": "\\b(2160p|4K)\\b", "tagColor": "#FF0000", "isEnabled": null, "imageURL": null},
            {"id": "f2", "name": "HDR", "pattern": "HDR", "isEnabled": false},
            {"id": "f3", "name": "", "pattern": "x"},
            {"id": "f4", "name": "Atmos"}
         ],
         "groups": [{"id": "g1", "name": "Quality"}, {"id": "g2", "matchAny": false}],
         "extra": 1}
    """

    @Test
    fun importedBadgeJsonBecomesTheDefaultGroup() {
        val group = StreamBadgeParser.parse("  https://badges.example/set.json ", payload)
        assertEquals("https://badges.example/set.json", group.sourceUrl)
        assertTrue(group.isDefault)
        // Filters without a name or pattern are dropped; names and patterns are trimmed; a null field counts as absent.
        assertEquals(listOf("4K", "HDR"), group.filters.map { it.name })
        assertEquals("#FF0000", group.filters[0].tagColor)
        assertTrue(group.filters[0].isEnabled)
        assertFalse(group.filters[1].isEnabled)
        assertEquals(listOf(true, false), group.groups.map { it.matchAny })

        val rules = StreamBadgeRules().withImport(group)
        assertEquals(1, rules.activeFilterCount)
        // The rules survive the round trip through the settings store's JSON.
        val stored = Json.encodeToString(StreamBadgeRules.serializer(), rules)
        assertEquals(rules, Json.decodeFromString(StreamBadgeRules.serializer(), stored))
    }

    @Test
    fun badJsonOrNoUsableFilterIsRefused() {
        val bad = assertThrows(IllegalArgumentException::class.java) { StreamBadgeParser.parse("u", "{not json") }
        assertTrue(bad.message!!.startsWith("Invalid badge JSON"))
        assertThrows(IllegalArgumentException::class.java) {
            StreamBadgeParser.parse("u", """{"filters": [{"name": "A"}]}""")
        }
    }

    @Test
    fun importsAreDedupedByCaseCappedAtThreeAndKeepOneDefault() {
        fun group(url: String, name: String) = BadgeGroup(url, listOf(StreamBadgeFilter(name = name, pattern = name)))
        var rules = StreamBadgeRules()
        listOf("a", "b", "c").forEach { rules = rules.withImport(group(it, it)) }
        // Re-importing "B" replaces "b" in place and becomes the default.
        rules = rules.withImport(group("B", "b2"))
        assertEquals(listOf("a", "B", "c"), rules.imports.map { it.sourceUrl })
        assertEquals(listOf(false, true, false), rules.imports.map { it.isDefault })
        assertEquals("b2", rules.imports[1].filters.single().name)
        // Selecting an unknown source keeps the current default; a known one moves it.
        assertEquals(1, rules.selectSource("zzz").imports.indexOfFirst { it.isDefault })
        assertEquals(2, rules.selectSource(" C ").imports.indexOfFirst { it.isDefault })
        // A fourth source takes the oldest one's place and becomes the default.
        rules = rules.withImport(group("d", "d"))
        assertEquals(listOf("B", "c", "d"), rules.imports.map { it.sourceUrl })
        assertEquals(2, rules.imports.indexOfFirst { it.isDefault })
        // Groups with no filters or a blank source are dropped.
        val cleaned = StreamBadgeRules(listOf(BadgeGroup(" "), BadgeGroup("x"), group(" y ", "y"))).normalized()
        assertEquals(listOf("y"), cleaned.imports.map { it.sourceUrl })
        assertTrue(cleaned.imports.single().isDefault)
    }
}
