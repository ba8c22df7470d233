/*
 * Checks TorrentService's start rules step by step on one service sharing one TorrentSettings.
 * With P2P off, startStream returns null and sets Error. With P2P on but no mirror it fails too,
 * and with a mirror it returns that URL and reports Streaming. Stats exist only for the started
 * hash, stopStream resets to Idle and drops them, and setTorrentProfile writes through to the
 * settings.
 */
package com.sysalin.tv.core.torrent

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A torrent stream plays only with P2P on and a playable source; stopping it clears its stats; the profile is kept. */
@RunWith(RobolectricTestRunner::class)
class TorrentServiceTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun streamsStartOnlyWithP2pOnAndAPlayableSourceAndStopClearsThem() = runBlocking {
        val settings = TorrentSettings(context)
        val service = TorrentService(context, settings)
        val mirror = "https://mirror.example/ep1.mkv"

        // A mirror is given here, so the null result comes from P2P being off alone.
        assertNull(service.startStream("abc", 0, mirror, emptyList()))
        assertTrue(service.state.value is TorrentState.Error)

        settings.setP2pEnabled(true)
        // A bare hash needs the engine, which the device lacks.
        assertNull(service.startStream("abc", 0, null, emptyList()))
        assertTrue(service.state.value is TorrentState.Error)

        assertEquals(mirror, service.startStream("abc", 0, mirror, listOf("udp://tracker.example:80")))
        assertTrue(service.state.value is TorrentState.Streaming)
        assertEquals(TorrentStatus.DOWNLOADING, service.getStats("abc")!!.status)
        // Stats are keyed by hash, so a hash that was never started gives null.
        assertNull(service.getStats("other"))

        service.stopStream()
        assertEquals(TorrentState.Idle, service.state.value)
        assertNull(service.getStats("abc"))

        service.setTorrentProfile(TorrentProfile.FAST)
        assertEquals(TorrentProfile.FAST, settings.settings.first().profile)
    }
}
