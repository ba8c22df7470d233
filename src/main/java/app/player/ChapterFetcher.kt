/*
 * Reads chapter markers from a remote Matroska file using HTTP byte-range requests, without
 * downloading the whole file. fetchChapters accepts only http and https URLs and caps the whole
 * job at eight seconds. readChapters fetches the first 256 KiB and locates the Segment. It then
 * finds a Chapters element there, or learns its position from the SeekHead, and fetches just that
 * element. The element's bytes are walked with EbmlTools and Mp4BoxParser to pick one edition and
 * turn its chapter atoms into Chapter values in milliseconds, and most failures along the way
 * produce an empty list.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.player

import java.io.ByteArrayOutputStream
import java.io.IOException
import com.sysalin.tv.data.local.resumedValue
import com.sysalin.tv.data.local.runInFrame
import java.util.concurrent.TimeUnit
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import playback.EbmlTools

object ChapterFetcher {

    /**
     * Shared by every fetchRange call. The connect and read phases each get four seconds, while
     * fetchChapters bounds the whole lookup at eight.
     */
    private val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(4, TimeUnit.SECONDS)
        .readTimeout(4, TimeUnit.SECONDS)
        .followRedirects(true)
        .followSslRedirects(true)
        .build()

    /**
     * The scheme check ignores case. When the eight-second timeout expires, the caller gets an
     * empty list instead of waiting longer.
     */
    suspend fun fetchChapters(url: String, headers: Map<String, String>): List<Chapter> {
        if (!url.startsWith("http://", ignoreCase = true) &&
            !url.startsWith("https://", ignoreCase = true)
        ) {
            return emptyList()
        }

        return withTimeoutOrNull(8_000L) {
            parseChapters(url, headers)
        } ?: emptyList()
    }

    /**
     * Suspends through the continuation-taking overload below and casts whatever it returns to the
     * chapter list.
     */
    @JvmName("parseChaptersSuspend")
    private suspend fun parseChapters(url: String, headers: Map<String, String>): List<Chapter> =
        @Suppress("UNCHECKED_CAST")
        (suspendCoroutineUninterceptedOrReturn<Any?> { parseChapters(url, headers, it) } as List<Chapter>)

    /** [parseChapters] in its lowered form (frame: SuspendCallState, which keeps the url and headers). */
    internal fun parseChapters(url: String?, headers: Map<String, String>?, continuation: Continuation<Any?>): Any? {
        // When called again with a SuspendCallState whose label is negative, the label is adjusted
        // and the stored result is handed back through resumedValue instead of starting a new
        // read.
        if (continuation is SuspendCallState && continuation.resultLabel < 0) {
            continuation.resultLabel -= Int.MIN_VALUE
            return resumedValue(continuation.result)
        }
        // The work itself is readChapters. If the caller's continuation is a ContinuationImpl, url
        // and headers are also kept on a SuspendCallState frame; otherwise the body runs directly
        // on the given continuation.
        val body: suspend () -> Any? = { readChapters(url!!, headers!!) }
        val frame = (continuation as? ContinuationImpl)?.let { SuspendCallState(it) } ?: return runInFrame(continuation, body)
        frame.firstArg = url
        frame.secondArg = headers
        return runInFrame(frame, body)
    }

    private suspend fun readChapters(url: String, headers: Map<String, String>): List<Chapter> {
        // This read must cover the EBML header and the start of the Segment, or
        // parseTopLevelLayout fails and the result is empty.
        val startBytes = fetchRange(url, headers, 0L, INITIAL_READ_SIZE) ?: return emptyList()
        val layout = parseTopLevelLayout(startBytes) ?: return emptyList()
        // Without a Chapters element near the start, locate it through the SeekHead.
        val chaptersPosition = layout.chaptersPosition
            ?: layout.seekHeadPosition?.let { seekHeadPosition ->
                val seekHeadBytes = fetchElement(
                    url = url,
                    headers = headers,
                    startBytes = startBytes,
                    position = seekHeadPosition,
                    maxBytes = INITIAL_READ_SIZE
                ) ?: return emptyList()
                // readSeekHead returns absolute file offsets keyed by element ID. A SeekHead
                // without a Chapters entry gives null here, so the list is empty.
                readSeekHead(seekHeadBytes, layout.segmentDataStart)[CHAPTERS_ID]
            }
            ?: return emptyList()
        // fetchElement rejects Chapters elements larger than 1 MiB or of unknown size.
        val chaptersBytes = fetchElement(url, headers, startBytes, chaptersPosition, MAX_CHAPTERS_READ_SIZE)
            ?: return emptyList()

        // chaptersBytes starts exactly at the element's header, so offset 0 must hold the Chapters
        // element itself.
        val chaptersRoot = EbmlTools.readElementHeader(0L, chaptersBytes) ?: return emptyList()
        if (chaptersRoot.id != CHAPTERS_ID) return emptyList()

        val editions = Mp4BoxParser.parseBoxes(chaptersBytes, chaptersRoot)
            .filter { it.id == EDITION_ENTRY_ID }
        // Picks the first non-hidden edition flagged as default, else the first non-hidden one. An
        // edition without a hidden flag counts as visible.
        val defaultEdition = editions
            .filter { !Mp4BoxParser.readFlagBox(chaptersBytes, it, EDITION_FLAG_HIDDEN_ID, false) }
            .firstOrNull { Mp4BoxParser.readFlagBox(chaptersBytes, it, EDITION_FLAG_DEFAULT_ID, false) }
            ?: editions.firstOrNull { !Mp4BoxParser.readFlagBox(chaptersBytes, it, EDITION_FLAG_HIDDEN_ID, false) }
            ?: return emptyList()

        val chapterAtoms = Mp4BoxParser.parseBoxes(chaptersBytes, defaultEdition)
            .filter { it.id == CHAPTER_ATOM_ID }
        // Hidden atoms are dropped, and an atom with no enabled flag counts as enabled.
        return chapterAtoms
            .filter { !Mp4BoxParser.readFlagBox(chaptersBytes, it, CHAPTER_FLAG_HIDDEN_ID, false) }
            .filter { Mp4BoxParser.readFlagBox(chaptersBytes, it, CHAPTER_FLAG_ENABLED_ID, true) }
            .mapNotNull { atom ->
                val children = Mp4BoxParser.parseBoxes(chaptersBytes, atom)
                // An atom without a readable start time is skipped rather than failing the whole
                // list.
                val timeElement = children.firstOrNull { it.id == CHAPTER_TIME_START_ID } ?: return@mapNotNull null
                val startNanos = Mp4BoxParser.readUnsignedValue(chaptersBytes, timeElement) ?: return@mapNotNull null
                // Extract chapter title from child display element.
                val display = children.firstOrNull { it.id == CHAPTER_DISPLAY_ID }
                var title: String? = null
                if (display != null) {
                    val displayChildren = Mp4BoxParser.parseBoxes(chaptersBytes, display)
                    val stringElement = displayChildren.firstOrNull { it.id == CHAPTER_STRING_ID }
                    if (stringElement != null) {
                        // The title bytes are sliced only when the declared size fits inside the
                        // buffer. Trailing NUL padding and whitespace are then stripped.
                        val offset = stringElement.dataOffset().toInt()
                        val size = stringElement.dataSize
                        val end = (stringElement.dataOffset() + size).toInt()
                        if (size >= 0L && end <= chaptersBytes.size) {
                            title = String(chaptersBytes, offset, end - offset).trimEnd('\u0000').trim()
                            if (title.isBlank()) title = null
                        }
                    }
                }
                // Nanoseconds become milliseconds by integer division; for example, 90_000_000_000
                // becomes 90_000.
                Chapter(startNanos / 1_000_000L, title)
            }
            .let { ChapterListFilter.filterChapters(it) }
    }

    private fun readSeekHead(
        bytes: ByteArray,
        segmentDataStart: Long
    ): Map<Long, Long> {
        // The buffer must begin with the SeekHead element itself.
        val seekHeadRoot = EbmlTools.readElementHeader(0L, bytes) ?: return emptyMap()
        if (seekHeadRoot.id != SEEK_HEAD_ID) return emptyMap()

        // For duplicate target IDs the first entry is kept. Each position is made absolute: a
        // Segment data start of 52 plus a SeekPosition of 4096 gives 4148.
        return Mp4BoxParser.parseBoxes(bytes, seekHeadRoot)
            .filter { it.id == SEEK_ENTRY_ID }
            .mapNotNull { entry ->
                var seekId: Long? = null
                var seekPosition: Long? = null
                // If an entry repeats a child, the last value wins. Entries missing either child
                // are dropped.
                Mp4BoxParser.parseBoxes(bytes, entry).forEach { child ->
                    when (child.id) {
                        SEEK_ID_ID -> seekId = Mp4BoxParser.readUnsignedValue(bytes, child)
                        SEEK_POSITION_ID -> seekPosition = Mp4BoxParser.readUnsignedValue(bytes, child)
                    }
                }
                val id = seekId ?: return@mapNotNull null
                val position = seekPosition ?: return@mapNotNull null
                id to position
            }
            .distinctBy { it.first }
            .associate { (id, position) -> id to (segmentDataStart + position) }
    }

    private suspend fun fetchElement(
        url: String,
        headers: Map<String, String>,
        startBytes: ByteArray,
        position: Long,
        maxBytes: Int
    ): ByteArray? {
        // The header is read from the start bytes when it lies inside them; otherwise a 64-byte
        // range read is rebased to position.
        val header = EbmlTools.readElementHeader(position, startBytes)
            ?: fetchRange(url, headers, position, HEADER_READ_SIZE)?.let {
                EbmlTools.rebaseElementHeader(position, it)
            }
        val targetHeader = header ?: return null
        // Elements of unknown size can't be bounded, so they are refused.
        if (targetHeader.unknownSize) return null

        val totalSize = targetHeader.headerSize + targetHeader.dataSize
        // For example, a 12-byte header with 2000 bytes of data gives 2012, which passes only when
        // maxBytes is at least 2012.
        if (totalSize <= 0L || totalSize > maxBytes) return null

        val endPosition = position + totalSize
        // An element lying wholly inside the start bytes is copied rather than fetched again.
        if (endPosition <= startBytes.size) {
            return startBytes.copyOfRange(position.toInt(), endPosition.toInt())
        }

        // A response shorter than the element yields null.
        return fetchRange(url, headers, position, totalSize.toInt())
            ?.takeIf { it.size.toLong() == totalSize }
    }

    /**
     * Requests an inclusive byte range; start 0 with length 262144 sends bytes=0-262143. Resumes
     * with at most length bytes, or with null on a network failure, a missing body or a read
     * error.
     */
    private suspend fun fetchRange(
        url: String,
        headers: Map<String, String>,
        start: Long,
        length: Int
    ): ByteArray? = suspendCancellableCoroutine { continuation ->
        val requestBuilder = Request.Builder()
            .url(url)
            .header("Range", "bytes=$start-${start + length - 1}")
            .header("Accept-Encoding", "identity")

        // Caller headers are copied except Range and Accept-Encoding, which this request sets
        // itself. Identity encoding keeps the returned bytes at the file's own offsets.
        headers.forEach { (key, value) ->
            if (!key.equals("Range", ignoreCase = true) &&
                !key.equals("Accept-Encoding", ignoreCase = true)
            ) {
                requestBuilder.header(key, value)
            }
        }

        val call = client.newCall(requestBuilder.build())
        // CancelCallOnError receives the call, to run when the coroutine is cancelled.
        continuation.invokeOnCancellation(CancelCallOnError(call, 0) as (Throwable?) -> Unit)
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // Every resume is guarded by isActive, so a cancelled coroutine is never resumed.
                if (continuation.isActive) continuation.resume(null)
            }

            override fun onResponse(call: Call, response: Response) {
                response.use {
                    val body = it.body ?: run {
                        if (continuation.isActive) continuation.resume(null)
                        return
                    }
                    try { body.byteStream().use { input ->
                        val output = ByteArrayOutputStream()
                        val buffer = ByteArray(4 * 1024)
                        var readCount = 0
                        // Reading stops after length bytes even if the server sends more, and at
                        // end of stream if it sends fewer, so the result can be shorter than
                        // requested.
                        while (readCount < length) {
                            val read = input.read(buffer, 0, minOf(buffer.size, length - readCount))
                            if (read == -1) break
                            if (read > 0) {
                                output.write(buffer, 0, read)
                                readCount += read
                            }
                            // Once the coroutine is inactive, reading stops without resuming.
                            if (!continuation.isActive) return
                        }
                        if (continuation.isActive) continuation.resume(output.toByteArray())
                    } } catch (e: IOException) {
                        if (continuation.isActive) continuation.resume(null)
                    }
                }
            }
        })
    }

    /**
     * 256 KiB serves both as the first read and as the SeekHead size limit; Chapters may be up to
     * 1 MiB; 64 bytes are fetched for a lone element header.
     */
    private const val INITIAL_READ_SIZE = 1024 * 256
    private const val MAX_CHAPTERS_READ_SIZE = 1024 * 1024
    private const val HEADER_READ_SIZE = 64

    // Matroska element IDs.
    private const val SEGMENT_ID = 0x18538067L
    private const val SEEK_HEAD_ID = 0x114D9B74L
    private const val SEEK_ENTRY_ID = 0x4DBBL
    private const val SEEK_ID_ID = 0x53ABL
    private const val SEEK_POSITION_ID = 0x53ACL
    private const val CHAPTERS_ID = 0x1043A770L
    private const val CLUSTER_ID = 0x1F43B675L
    private const val EDITION_ENTRY_ID = 0x45B9L
    private const val EDITION_FLAG_HIDDEN_ID = 0x45BDL
    private const val EDITION_FLAG_DEFAULT_ID = 0x45DBL
    private const val CHAPTER_ATOM_ID = 0xB6L
    private const val CHAPTER_FLAG_HIDDEN_ID = 0x98L
    private const val CHAPTER_FLAG_ENABLED_ID = 0x4598L
    private const val CHAPTER_TIME_START_ID = 0x91L
    private const val CHAPTER_DISPLAY_ID = 0x80L
    private const val CHAPTER_STRING_ID = 0x85L

    /**
     * Looks for the Segment among at most the first eight top-level elements. It then walks the
     * Segment's children within the buffer, keeping the first SeekHead and stopping at Chapters,
     * at a Cluster, or at a header it can't read.
     */
    private fun parseTopLevelLayout(bytes: ByteArray): TopLevelLayout? {
        var segmentDataStart: Long? = null
        var position = 0L
        var elementCount = 0
        while (elementCount < 8) {
            val header = EbmlTools.readElementHeader(position, bytes) ?: return null
            if (header.id == SEGMENT_ID) {
                segmentDataStart = header.dataOffset()
                break
            }
            position = header.endPosition() ?: return null
            elementCount++
        }

        val segmentStart = segmentDataStart ?: return null
        var seekHeadPosition: Long? = null
        var chaptersPosition: Long? = null
        var cursor = segmentStart
        while (cursor < bytes.size) {
            val header = EbmlTools.readElementHeader(cursor, bytes) ?: break
            when (header.id) {
                SEEK_HEAD_ID -> if (seekHeadPosition == null) seekHeadPosition = cursor
                CHAPTERS_ID -> chaptersPosition = cursor
                CLUSTER_ID -> break
            }
            // Finding Chapters here makes the SeekHead lookup unnecessary.
            if (chaptersPosition != null) break
            cursor = header.endPosition() ?: break
        }

        // Either position may be null; readChapters returns an empty list when both are.
        return TopLevelLayout(segmentStart, seekHeadPosition, chaptersPosition)
    }
}
