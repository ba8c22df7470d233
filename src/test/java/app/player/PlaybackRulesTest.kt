package app.player

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import androidx.media3.common.ForwardingPlayer
import androidx.media3.exoplayer.ExoPlayer
import org.junit.Test

/** Rules the player's launch and audio-delay controls rest on. */
class PlaybackRulesTest {

    @Test
    fun launchSourcesYieldTrackersOnly() {
        val args = PlayerNavigationArgs("magnet:x", "Title", sourcesJson = """["tracker:udp://a:1","dht:abc",null,"tracker:http://b/announce"]""")
        assertEquals(listOf("udp://a:1", "http://b/announce"), args.getTrackers())
        assertEquals(emptyList<String>(), args.copy(sourcesJson = "not json").getTrackers())
        assertEquals(emptyList<String>(), args.copy(sourcesJson = null).getTrackers())
    }

    @Test
    fun streamUrlCarriesItsHeadersAndTellsItsType() {
        // Headers after "|" join the launch headers and win; Range and blank entries go.
        val request = PlayerMediaSourceFactory.splitStreamRequest(
            "https://cdn.example/v/ep1.m3u8?t=1|Referer=https%3A%2F%2Fsite.example%2F&User-Agent=TV",
            mapOf("User-Agent" to "App", "Range" to "bytes=0-", "X-Empty" to " "),
        )
        assertEquals("https://cdn.example/v/ep1.m3u8?t=1", request.url)
        assertEquals(mapOf("User-Agent" to "TV", "Referer" to "https://site.example/"), request.headers)
        assertEquals("application/x-mpegURL", PlayerMediaSourceFactory.resolveMimeType(request.url, null, emptyMap()))
        // The response's Content-Type wins over the extension; an unknown path falls back to the filename.
        assertEquals("application/dash+xml",
            PlayerMediaSourceFactory.resolveMimeType("https://cdn.example/play", "x.mkv", mapOf("content-type" to "application/dash+xml; charset=utf-8")))
        assertEquals("video/x-matroska", PlayerMediaSourceFactory.resolveMimeType("https://cdn.example/play?id=7", "Pilot.MKV", emptyMap()))
        assertNull(PlayerMediaSourceFactory.resolveMimeType("https://cdn.example/play", null, emptyMap()))
    }

    @Test
    fun streamDelayStacksOnTheDeviceDelayAndTotalsGoToTheRightPart() {
        val device = AudioDelayParts().withDeviceMs(120)
        // Without a stream delay the whole total is the device's own.
        assertEquals(300, device.withTotalMs(300).deviceMs)
        assertEquals(300, device.withTotalMs(300).deviceTotalMs)

        val stream = device.withStream(200, "en")
        assertNull(stream.deviceMsOrNull)
        assertEquals(320, stream.deviceTotalMs)
        // A new total keeps device and stream delays and puts the difference in the session adjust.
        val adjusted = stream.withTotalMs(500)
        assertEquals(120, adjusted.deviceMs)
        assertEquals(200, adjusted.streamMs)
        assertEquals(180, adjusted.sessionAdjustMs)
        assertEquals(380, adjusted.streamTotalMs)
        // Switching stream audio off leaves only the device delay.
        val off = adjusted.withStreamActive(false)
        assertEquals(120, off.deviceTotalMs)
        assertEquals(120, off.deviceMsOrNull)
        // Without a stream language stream audio stays on.
        assertEquals(true, device.withStream(200, " ").withStreamActive(false).streamAudioActive)
    }

    @Test
    fun delaysAreClampedToSixtySeconds() {
        assertEquals(60_000, AudioDelayParts().withDeviceMs(90_000).deviceMs)
        assertEquals(-60_000, AudioDelayParts().withTotalMs(-75_000).deviceTotalMs)
        val parts = AudioDelayParts(deviceMs = 50_000).withStream(50_000, "de")
        assertEquals(60_000, parts.deviceTotalMs)
    }

    @Test
    fun sessionBufferedPercentageStaysWithinAHundred() {
        fun wrapped(percentage: () -> Int): ExoPlayer {
            val device = ExoPlayer.Builder(null).build()
            return object : ForwardingPlayer(device), ExoPlayer {
                override fun getBufferedPercentage(): Int = percentage()
            }
        }
        assertEquals(100, BufferedPercentagePlayer(wrapped { 130 }).bufferedPercentage)
        assertEquals(0, BufferedPercentagePlayer(wrapped { -5 }).bufferedPercentage)
        assertEquals(42, BufferedPercentagePlayer(wrapped { 42 }).bufferedPercentage)
        // A player that can't tell reports all of it buffered.
        assertEquals(100, BufferedPercentagePlayer(wrapped { throw IllegalArgumentException() }).bufferedPercentage)
    }

    @Test
    fun nextEpisodeStateKeepsItsCountdownAcrossANewEpisode() {
        fun episode(id: String) = PlayerEpisode(id, 1, 2, "Two", null, null, null, hasAired = true, unairedMessage = null)
        val autoPlay = AutoPlayConfig(episode("s1e2"), searching = false, sourceName = "Addon", countdownSec = 8)
        // An equal episode leaves the state as it is, so nothing recomposes.
        assertSame(autoPlay, autoPlay.withNextEpisode(episode("s1e2")))
        val moved = autoPlay.withNextEpisode(episode("s1e3")) as AutoPlayConfig
        assertNotSame(autoPlay, moved)
        assertEquals("s1e3", moved.episode.videoId)
        assertEquals(8, moved.countdownSec)
        assertEquals("Addon", moved.sourceName)
        // Auto-play is final once it searches for a stream or counts down; the still-watching prompt always is.
        assertEquals(true, autoPlay.isFinal)
        assertEquals(false, AutoPlayConfig(episode("x"), searching = false).isFinal)
        assertEquals(true, PlayerStatusIdle(episode("x")).isFinal)
        assertEquals("s1e3", PlayerStatusIdle(episode("x"), 30).withNextEpisode(episode("s1e3")).episode?.videoId)
    }

    @Test
    fun autoPickTakesTheRankedStreamTheSettingsAllow() {
        fun stream(name: String, addon: String, group: String? = null, url: String? = "http://h/$name") =
            com.sysalin.tv.domain.model.Stream(name = name, url = url, addonName = addon,
                behaviorHints = group?.let { com.sysalin.tv.domain.model.StreamBehaviorHints(bingeGroup = it) })
        val streams = listOf(stream("Web 720p", "A", url = null).copy(externalUrl = "http://site"), stream("Web 720p", "A"),
            stream("Remux 2160p", "B", "b-4k"), stream("Scraped 1080p", "plugin"))
        fun pick(mode: com.sysalin.tv.data.local.AutoplayMode, regex: String = "", scope: com.sysalin.tv.data.local.AutoSelectSourceScope =
            com.sysalin.tv.data.local.AutoSelectSourceScope.ALL_SOURCES, group: String? = null, strict: Boolean = false) =
            app.streams.StreamResolver.selectStream(streams, mode, regex, scope, setOf("A", "B"), setOf("B"), setOf("plugin"), group, true, strict)?.name

        // External links are never taken; the first playable one is.
        assertEquals("Web 720p", pick(com.sysalin.tv.data.local.AutoplayMode.FIRST_STREAM))
        assertEquals("Remux 2160p", pick(com.sysalin.tv.data.local.AutoplayMode.REGEX_MATCH, "remux|2160"))
        assertNull(pick(com.sysalin.tv.data.local.AutoplayMode.REGEX_MATCH, "(unclosed"))
        assertEquals("Scraped 1080p", pick(com.sysalin.tv.data.local.AutoplayMode.FIRST_STREAM, scope = com.sysalin.tv.data.local.AutoSelectSourceScope.SELECTED_PLUGINS))
        assertEquals("Remux 2160p", pick(com.sysalin.tv.data.local.AutoplayMode.FIRST_STREAM, scope = com.sysalin.tv.data.local.AutoSelectSourceScope.SELECTED_ADDONS))
        // The binge group playing wins; in manual mode taken over for it, nothing else is.
        assertEquals("Remux 2160p", pick(com.sysalin.tv.data.local.AutoplayMode.FIRST_STREAM, group = "b-4k"))
        assertNull(pick(com.sysalin.tv.data.local.AutoplayMode.FIRST_STREAM, group = "other", strict = true))

        // The next episode's file name follows the one playing, numbers padded as they were.
        assertEquals("Show.S01E10.1080p.mkv", StreamUtils.buildFilename("Show.S01E09.1080p.mkv", 1, 9, 1, 10))
        assertEquals("show 2x03.mkv", StreamUtils.buildFilename("show 1x12.mkv", 1, 12, 2, 3))
        assertNull(StreamUtils.buildFilename("Movie.2019.mkv", null, 0, 1, 2))
    }

    @Test
    fun theNextEpisodeIsOfferedAtTheThresholdOrTheCredits() {
        val percent = com.sysalin.tv.data.local.NextEpisodeThresholdMode.PERCENTAGE
        val minutes = com.sysalin.tv.data.local.NextEpisodeThresholdMode.MINUTES_BEFORE_END
        assertEquals(false, SkipUtils.isNextEpisodeThresholdReached(98_900L, 100_000L, emptyList(), percent, 99f, 2f))
        assertEquals(true, SkipUtils.isNextEpisodeThresholdReached(99_000L, 100_000L, emptyList(), percent, 99f, 2f))
        assertEquals(true, SkipUtils.isNextEpisodeThresholdReached(480_000L, 600_000L, emptyList(), minutes, 99f, 2f))
        assertEquals(false, SkipUtils.isNextEpisodeThresholdReached(479_000L, 600_000L, emptyList(), minutes, 99f, 2f))
        // The end credits' start comes first; an unknown length never reaches it.
        val credits = listOf(app.sync.SkipInterval(80.0, 95.0, "ed", "aniskip"), app.sync.SkipInterval(0.0, 60.0, "op", "aniskip"))
        assertEquals(true, SkipUtils.isNextEpisodeThresholdReached(80_000L, 100_000L, credits, percent, 99f, 2f))
        assertEquals(false, SkipUtils.isNextEpisodeThresholdReached(79_000L, 100_000L, credits, percent, 99f, 2f))
        assertEquals(false, SkipUtils.isNextEpisodeThresholdReached(99_000L, 0L, credits, percent, 99f, 2f))
    }
}
