/*
 * Builds a small Matroska file in memory from EBML elements and serves it by byte range, to check
 * ChapterFetcher's chapter lookup. The file puts Chapters more than 256 KiB in, behind a SeekHead
 * entry. The lookup must follow that entry, pick one edition, and filter, order and clean the
 * atoms. Two more tests check how the lookup fails. A body cut short must end it quickly. A
 * cancelled coroutine must leave no OkHttp call running in the fetcher's shared client.
 */
package app.player

import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import playback.EbmlTools

class ChapterFetcherTest {
    private fun el(id: Long, vararg children: ByteArray) =
        EbmlTools.encodeElement(id, children.fold(ByteArray(0)) { a, b -> a + b })
    /**
     * Writes v big-endian in as few bytes as it needs: 1 becomes [0x01] and 0x100000 becomes
     * [0x10, 0x00, 0x00]. The do-while still writes one zero byte for 0.
     */
    private fun uint(id: Long, v: Long): ByteArray {
        var n = v; val out = ArrayList<Byte>()
        do { out.add(0, (n and 0xFF).toByte()); n = n ushr 8 } while (n != 0L)
        return EbmlTools.encodeElement(id, out.toByteArray())
    }
    /**
     * The chapter start is stored in nanoseconds, so 5_000 ms is written as 5_000_000_000.
     */
    private fun atom(startMs: Long, title: String, vararg flags: ByteArray) = el(0xB6L,
        uint(0x91L, startMs * 1_000_000L), *flags, el(0x80L, EbmlTools.encodeElement(0x85L, title.toByteArray())))

    /** An MKV whose Chapters lie past the first 256 KiB, so only the SeekHead finds them. */
    private fun file(): ByteArray {
        // The first edition has an extra flag element and a single atom. The expected list comes
        // only from the second edition's atoms.
        val chapters = el(0x1043A770L,
            el(0x45B9L, uint(0x45BDL, 1), uint(0x45DBL, 1), atom(5_000, "Hidden edition")),
            el(0x45B9L, uint(0x45DBL, 1),
                atom(90_000, "Intro"), atom(0, "Prologue\u0000"), atom(30_000, "Hidden", uint(0x98L, 1)),
                atom(40_000, "Disabled", uint(0x4598L, 0)), atom(90_000, "Repeat"), atom(600_000, " ")))
        // 300 KiB of filler pushes Chapters past the 262_144 bytes of the first range request.
        val filler = EbmlTools.encodeElement(0xECL, ByteArray(300 * 1024))
        fun seekHead(pos: Long) = el(0x114D9B74L, el(0x4DBBL,
            EbmlTools.encodeElement(0x53ABL, byteArrayOf(0x10, 0x43, 0xA7.toByte(), 0x70)), uint(0x53ACL, pos)))
        // SeekPosition counts from the Segment's data start; 0x100000 is as wide as the real value.
        val pos = seekHead(0x100000L).size.toLong() + filler.size
        val segmentHead = byteArrayOf(0x18, 0x53, 0x80.toByte(), 0x67, 0x01) + ByteArray(7) { 0xFF.toByte() }
        return EbmlTools.encodeElement(0x1A45DFA3L, ByteArray(0)) + segmentHead + seekHead(pos) + filler + chapters
    }

    @Test
    fun chaptersComeFromTheDefaultVisibleEditionThroughTheSeekHead() = runBlocking {
        val bytes = file()
        val ranges = ArrayList<String>()
        val server = MockWebServer()
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val range = request.getHeader("Range")!!
                ranges.add(range)
                // Each Range is parsed as two integers. The end is clamped to the last byte, so a
                // read past the file returns only what exists.
                val (from, to) = range.removePrefix("bytes=").split("-").map { it.toInt() }
                return MockResponse().setResponseCode(206)
                    .setBody(Buffer().write(bytes.copyOfRange(from, minOf(to, bytes.size - 1) + 1)))
            }
        }
        server.start()
        try {
            val chapters = ChapterFetcher.fetchChapters(server.url("/movie.mkv").toString(), mapOf("Range" to "bytes=9-"))
            // Prologue's trailing NUL is trimmed, the list is ordered by start time, and the
            // hidden, disabled and repeated-start atoms are dropped. The blank title becomes null.
            assertEquals(listOf(Chapter(0, "Prologue"), Chapter(90_000, "Intro"), Chapter(600_000, null)), chapters)
            // The caller's Range never replaces the fetcher's own.
            assertEquals("bytes=0-262143", ranges.first())
            // A file URL yields an empty list.
            assertEquals(emptyList<Chapter>(), ChapterFetcher.fetchChapters("file:///movie.mkv", emptyMap()))
        } finally {
            server.shutdown()
        }
    }

    @Test
    fun aBodyCutShortEndsTheLookupWithoutWaitingForItsCap() = runBlocking {
        val server = MockWebServer()
        // 64 KiB is sent, then the socket drops mid-body.
        server.enqueue(MockResponse().setResponseCode(206).setBody(Buffer().write(ByteArray(64 * 1024)))
            .setSocketPolicy(okhttp3.mockwebserver.SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY))
        server.start()
        try {
            val start = System.currentTimeMillis()
            assertEquals(emptyList<Chapter>(), ChapterFetcher.fetchChapters(server.url("/movie.mkv").toString(), emptyMap()))
            // The failed read ends the lookup at once, not at the 8 s cap.
            assertTrue(System.currentTimeMillis() - start < 4_000)
        } finally {
            server.shutdown()
        }
    }

    @Test
    fun cancellingTheLookupAbortsItsRequest() = runBlocking {
        val server = MockWebServer()
        server.enqueue(MockResponse().setHeadersDelay(3, java.util.concurrent.TimeUnit.SECONDS).setResponseCode(206))
        server.start()
        try {
            val lookup = launch(kotlinx.coroutines.Dispatchers.IO) { ChapterFetcher.fetchChapters(server.url("/movie.mkv").toString(), emptyMap()) }
            // Waits until the request has reached the server, so the cancel lands while the call
            // is waiting on the 3 s header delay.
            server.takeRequest()
            lookup.cancel()
            // The call is cancelled (CancelCallOnError) long before its answer would come.
            val client = ChapterFetcher::class.java.getDeclaredField("client").apply { isAccessible = true }.get(null) as okhttp3.OkHttpClient
            val end = System.currentTimeMillis() + 1_000
            // Polls every 10 ms; check throws if a call is still running after one second.
            while (client.dispatcher.runningCallsCount() > 0) { check(System.currentTimeMillis() < end); Thread.sleep(10) }
        } finally {
            server.shutdown()
        }
    }
}
