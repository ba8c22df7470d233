/*
 * Exercises the plugin and stream model helpers as plain functions, with no Android runtime.
 * LocalScraperResult.toStream builds a Stream whose name, title, description and addon fields come
 * from the result and its ScraperInfo. The stream's binge group encodes the scraper id followed by
 * lowercase quality and name tokens. The pluginBingeGroup helpers then match such groups,
 * rejecting other scrapers and lower resolutions. AdultContentFilter and the addon StreamDto
 * conversion are checked for trimming their inputs and for dropping values they cannot use.
 */
package com.sysalin.tv.domain.model

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class PluginTest {
    /**
     * Shared by the toStream cases: its id abc becomes the binge group's prefix and is what
     * scraperIdFromPluginBingeGroup recovers, and its name and logo become addonName and
     * addonLogo.
     */
    private val scraper = ScraperInfo(id = "abc", name = "Scraper", repositoryId = "repo", filename = "abc.js", logo = "l.png")

    @Test
    fun aScraperResultBecomesAStreamOfItsBingeGroup() {
        val stream = LocalScraperResult(
            title = "Movie", name = "Foo", url = "https://cdn/x.mkv", quality = "2160p", size = "4 GB",
            headers = mapOf("Referer" to "r"),
        ).toStream(scraper)

        assertEquals("Foo - 2160p", stream.name)
        assertEquals("Movie 2160p", stream.title)
        assertEquals("4 GB", stream.description)
        assertEquals("Scraper", stream.addonName)
        assertEquals("l.png", stream.addonLogo)
        // The group is the scraper prefix, a pipe, then the tokens: quality 2160p reduced to 2160,
        // then name Foo and title Movie lowercased, giving 2160 foo movie.
        assertEquals("local-plugin-abc|2160 foo movie", stream.behaviorHints?.bingeGroup)
        assertEquals(mapOf("Referer" to "r"), stream.behaviorHints?.proxyHeaders?.request)
        // Parsing the group back recovers the scraper id from its prefix.
        assertEquals("abc", scraperIdFromPluginBingeGroup(stream.behaviorHints?.bingeGroup))
        // Quality already in the text is not repeated; the name falls back to the scraper's.
        assertEquals("Scraper - 1080p", LocalScraperResult(title = "Show 1080p", quality = "1080p").toStream(scraper).name)
        // The title stays as given because it already holds 1080p, unlike the first case, where
        // 2160p was appended to Movie.
        assertEquals("Show 1080p", LocalScraperResult(title = "Show 1080p", quality = "1080p").toStream(scraper).title)
    }

    @Test
    fun bingeMatchingNeverDowngradesResolution() {
        val target = pluginBingeGroup("abc", name = "Foo", quality = "2160p")
        // A bare 2160 matches 2160p, so the p suffix does not change the resolution token.
        assertTrue(pluginBingeGroupMatches(pluginBingeGroup("abc", name = "Foo", quality = "2160"), target))
        // A lower resolution is rejected here, and so are a group from another scraper and a blank
        // group in the next two lines.
        assertFalse(pluginBingeGroupMatches(pluginBingeGroup("abc", name = "Foo", quality = "1080p"), target))
        assertFalse(pluginBingeGroupMatches(pluginBingeGroup("other", name = "Foo", quality = "2160p"), target))
        assertFalse(pluginBingeGroupMatches(" ", target))

        val candidates = listOf(
            pluginBingeGroup("abc", name = "Foo HDR", quality = "1080p"),
            pluginBingeGroup("abc", name = "Foo HDR", quality = "2160p"),
            pluginBingeGroup("abc", name = "Foo", quality = "2160p"),
        )
        // Of the 2160 candidates the one without extra tokens wins.
        assertEquals(2, indexOfPluginBingeMatch(target, candidates))
        // With target tokens hdr and 2160, index 1 is the only candidate holding both, so no tie
        // between candidates needs breaking.
        assertEquals(1, indexOfPluginBingeMatch(pluginBingeGroup("abc", name = "HDR", quality = "2160"), candidates))
        // Even the higher-resolution candidates do not count as a match for a 720p target, so the
        // result is null rather than an index.
        assertNull(indexOfPluginBingeMatch(pluginBingeGroup("abc", quality = "720p"), candidates))
    }

    @Test
    fun aBingeGroupWithoutTokensTakesTheFirstCandidateOfItsScraper() {
        val candidates = listOf(pluginBingeGroup("other"), pluginBingeGroup("abc", name = "Foo HDR"), pluginBingeGroup("abc", name = "Foo"))
        // Index 0 belongs to another scraper; with no tokens to compare, the first abc candidate,
        // at index 1, wins, even though index 2 has fewer extra tokens.
        assertEquals(1, indexOfPluginBingeMatch(pluginBingeGroup("abc"), candidates))
    }

    @Test
    fun adultContentIsHiddenUnlessShown() {
        val filter = AdultContentFilter(flaggedContentIds = setOf("tt1"), adultAddonBaseUrls = setOf("https://adult"))
        // Content ids and addon URLs are trimmed before the lookup, so padded values still hit the
        // flagged sets.
        assertTrue(filter.shouldHide(" tt1 ", "movie", null))
        assertTrue(filter.shouldHide("tt2", "movie", "https://adult "))
        assertFalse(filter.shouldHide("tt2", "movie", "https://other"))
        // showAdultContent on the copied filter overrides both the flagged ids and the adult addon
        // URLs.
        assertFalse(filter.copy(showAdultContent = true).shouldHide("tt1", "movie", null))
    }

    /** An addon's stream answer as the app keeps it: Range headers, blank subtitles and an unusable delay hint are dropped. */
    @Test
    fun anAddonStreamBecomesAStream() {
        val dto = com.sysalin.tv.data.remote.dto.StreamDto(
            name = "Addon", url = "https://cdn/x.mkv",
            behaviorHints = com.sysalin.tv.data.remote.dto.BehaviorHintsDto(
                bingeGroup = "g",
                proxyHeaders = com.sysalin.tv.data.remote.dto.ProxyHeadersDto(request = mapOf("Range" to "bytes=0-", "Referer" to " r ")),
                audioDelayMs = 120.6, audioDelayLanguage = "  ",
            ),
            subtitles = listOf(com.sysalin.tv.data.remote.dto.StreamSubtitleDto(url = ""), com.sysalin.tv.data.remote.dto.StreamSubtitleDto(url = "https://s/en.srt", lang = "")),
        )
        val stream = with(app.async.AppHelpers) { dto.toDomain("A", null) }
        assertEquals("https://cdn/x.mkv", stream.url)
        assertEquals("A", stream.addonName)
        // Range is removed from the proxy headers, and the Referer value is trimmed.
        assertEquals(mapOf("Referer" to "r"), stream.behaviorHints?.proxyHeaders?.request)
        // The 120.6 ms delay rounds to the nearest whole millisecond, 121, while the blank delay
        // language becomes null.
        assertEquals(121L, stream.behaviorHints?.audioDelayMs)
        assertNull(stream.behaviorHints?.audioDelayLanguage)
        // The subtitle with an empty url is dropped, and the remaining subtitle's empty lang
        // becomes Unknown.
        assertEquals(listOf("https://s/en.srt" to "Unknown"), stream.subtitles.map { it.url to it.lang })
        // NaN has no millisecond value, so no delay is kept.
        assertNull(toStreamAudioDelayMs(Double.NaN))
    }
}
