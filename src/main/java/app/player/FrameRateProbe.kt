/*
 * Works out a remote video's frame rate by downloading only byte ranges into a cache temp file and
 * handing that file to FrameRateUtils parsers. probe checks the URL and may replace it with a
 * redirect target. It then fetches a 4 MiB head range and branches: MKV goes to a dedicated probe,
 * while MP4 tries the head alone unless the head lacks a moov atom. After that, MP4 fetches the
 * region after the mdat end and parses again. One PlaybackProgressUpdate is shared by every fetch
 * and polled between passes, and a true result ends the probe with null. The temp file is deleted
 * in finally on every path once it exists.
 */
package app.player

import android.content.Context
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import playback.FrameRateInfo
import playback.FrameRateUtils
import java.io.File

/**
 * Frame-rate ("AFR") probe over HTTP(S). Downloads a head byte range (and, for MP4, a tail
 * range), then parses the metadata locally with FrameRateUtils.
 *
 * On failure the caller falls back to loading the full URL.
 */
internal class FrameRateProbe(
    private val host: PlayerViewModel,
    private val sourceUrl: String,
    private val headers: LinkedHashMap<String, String>,
    private val mimeType: String,
    private val codecName: String,
    private val deadline: Long
) {

    /**
     * Returns FrameRateInfo on success, or null if the probe failed or was cancelled.
     */
    suspend fun probe(scope: CoroutineScope): FrameRateInfo? {
        // progressUpdate is built from the caller's Job, the host and the deadline. Each
        // FrameRateUtils call receives it, and calling it returns true when the probe must stop.
        val context = host.appContext
        val progressUpdate = PlaybackProgressUpdate(
            scope.coroutineContext[Job],
            host,
            deadline
        )

        // Only attempt probe for HTTP/HTTPS URLs
        var activeUrl = sourceUrl

        // Non-HTTP(S) schemes and blocked URLs return null before any temp file is created, so
        // there is nothing to clean up.
        val scheme = FrameRateUtils.getScheme(activeUrl)
        if (scheme != "http" && scheme != "https") return null
        if (FrameRateUtils.isBlockedUrl(activeUrl)) return null
        // A redirect target is used only if its own scheme is http or https; otherwise the
        // original URL stays active.
        if (FrameRateUtils.hasRedirect(activeUrl)) {
            val redirectUrl = FrameRateUtils.extractRedirectUrl(activeUrl)
            if (redirectUrl != null) {
                val s = FrameRateUtils.getScheme(redirectUrl)
                if (s == "http" || s == "https") {
                    activeUrl = redirectUrl
                }
            }
        }

        // If creating the temp file fails, probe returns null here, outside the try whose finally
        // deletes the file.
        val tempFile = try {
            File.createTempFile("afr_probe_", ".tmp", context.cacheDir)
        } catch (e: Exception) {
            Log.w("FrameRateUtils", "Failed to create temp file for AFR probe: ${e.message}")
            return null
        }

        return try {
            FrameRateUtils.prepareProbe(activeUrl, headers, progressUpdate)

            // Download head range for metadata parsing at the beginning
            val headerRange = "bytes=0-4194303"
            // The range 0-4194303 covers exactly 4194304 bytes (4 MiB). maxBytes 4259840 is that
            // plus 65536, the same 64 KiB margin added in mdatPartialMax.
            val headResponse = FrameRateUtils.fetchRange(
                url = activeUrl,
                headers = headers,
                range = headerRange,
                maxBytes = 4259840L,
                outputFile = tempFile,
                offset = 0L,
                progressUpdate = progressUpdate
            )
            if (progressUpdate()) return null

            // Either the hints from URL, mime type and codec or a byte signature in the downloaded
            // head is enough. If both flags are true, MKV wins because it is checked first.
            val isMp4 =
                FrameRateUtils.isMp4Codec(activeUrl, mimeType, codecName) || FrameRateUtils.hasMp4Signature(tempFile)
            val isMkv =
                FrameRateUtils.isMkvCodec(activeUrl, mimeType, codecName) || FrameRateUtils.hasMkvSignature(tempFile)

            // The head-only passes run only when the fetch succeeded and wrote bytes. Otherwise
            // control falls through to the MP4-only tail logic.
            if (headResponse.ok && tempFile.length() > 0) {
                // For MKV, rely only on the dedicated MKV probe
                if (isMkv) {
                    // MKV returns probeMkv's result directly, null included, and never reaches the
                    // MP4 tail passes.
                    return FrameRateUtils.probeMkv(
                        context = context,
                        sourceUrl = activeUrl,
                        headers = headers,
                        outputFile = tempFile,
                        isPartialCdnSupported = headResponse.partial,
                        progressUpdate = progressUpdate
                    ).also {
                        if (it == null) {
                            Log.d(
                                "FrameRateUtils",
                                "MKV OkHttp probe exhausted; aborting for full-URL NextLib/extractor fallback"
                            )
                        }
                    }
                }

                // MP4 files may keep the moov atom at the end; without it in the head,
                // skip the head-only probe and go straight to the head + tail probe.
                if (isMp4 && !FrameRateUtils.containsMoovAtom(tempFile)) {
                    Log.d(
                        "FrameRateUtils",
                        "Pass 1 head 4MB does not contain 'moov' atom; proceeding directly to Pass 2 tail probe"
                    )
                } else {
                    // Probe the head data
                    val info = FrameRateUtils.probeFrameRate(context, tempFile, isPartial = false)
                    if (info != null) {
                        Log.d("FrameRateUtils", "OkHttp AFR probe Pass 1 (head 4MB) succeeded: FPS=${info.fps}")
                        return info
                    }
                }
            }

            // Only MP4 has a tail pass, so any other format that failed the head pass gives up
            // here.
            if (!isMp4) return null

            // Pass 2 requires the CDN to honor Range: we skip Pass 2 if the head probe came back as
            // a plain 200 (no 206).
            if (!headResponse.partial) {
                Log.w("FrameRateUtils", "CDN did not satisfy Range (no HTTP 206); skipping MP4 tail probe")
                return null
            }

            if (progressUpdate()) return null

            // The length comes from the head response when present; otherwise a separate request
            // fetches it.
            val fileSize =
                headResponse.contentLength ?: FrameRateUtils.fetchContentLength(activeUrl, headers, progressUpdate)
            // A file of 4 MiB or less was fully covered by the head range, so a tail fetch could
            // add nothing.
            if (fileSize <= 4194304L) return null

            val mdatEnd = FrameRateUtils.resolveMdatEnd(activeUrl, headers, tempFile, fileSize, progressUpdate)
            // The mdat end must lie strictly inside the file, or the tail range would be empty or
            // out of bounds.
            if (mdatEnd == null || mdatEnd >= fileSize) {
                Log.w("FrameRateUtils", "MP4 box parsing could not resolve mdat end, aborting probe")
                return null
            }
            // For example, fileSize 1,000,000,000 and mdatEnd 990,000,000 give mdatSize
            // 10,000,000. That is under the 128 MiB cap, so the range is bytes=990000000-999999999
            // and maxBytes is 10,065,536.
            val mdatSize = fileSize - mdatEnd
            val downloadMdatSize = minOf(mdatSize, 134217728L)
            val mdatEndByte = mdatEnd + downloadMdatSize - 1
            val mdatRange = "bytes=$mdatEnd-$mdatEndByte"
            val mdatPartialMax = 65536L + downloadMdatSize

            Log.d(
                "FrameRateUtils",
                "OkHttp AFR probe Pass 2 fetching range $mdatRange (size: $downloadMdatSize bytes)"
            )

            // Check free cache space
            val freeSpace = runCatching { context.cacheDir.usableSpace }.getOrDefault(0L)
            // The sparse pass needs more than 50 MB of usable cache space. If reading the space
            // fails it counts as 0, which skips straight to the compact pass.
            if (freeSpace > 50_000_000L) {
                // The tail is written at offset mdatEnd in the same file, so it sits at its real
                // position after the head and leaves a gap in between.
                val mdatResponse = FrameRateUtils.fetchRange(
                    url = activeUrl,
                    headers = headers,
                    range = mdatRange,
                    maxBytes = mdatPartialMax,
                    outputFile = tempFile,
                    offset = mdatEnd,
                    progressUpdate = progressUpdate
                )

                // A plain 200 here would mean the bytes are not the requested range, so a 206 is
                // required.
                if (mdatResponse.ok && mdatResponse.partial && tempFile.length() > 0) {
                    val sparseInfo = FrameRateUtils.probeFrameRate(context, tempFile, isPartial = true)
                    if (sparseInfo != null) {
                        Log.d(
                            "FrameRateUtils",
                            "OkHttp AFR probe Pass 2 (sparse head+tail file) succeeded for MP4: FPS=${sparseInfo.fps}"
                        )
                        return sparseInfo
                    }
                }
            }

            if (progressUpdate()) return null

            // For the compact pass, the file is cleared and the head is fetched again, so the tail
            // can be appended right after it instead of at its real offset.
            tempFile.delete()
            val sparseHeadResponse = FrameRateUtils.fetchRange(
                url = activeUrl,
                headers = headers,
                range = headerRange,
                maxBytes = 4259840L,
                outputFile = tempFile,
                offset = 0L,
                progressUpdate = progressUpdate
            )
            if (sparseHeadResponse.ok && sparseHeadResponse.partial) {
                // writeOffset equals the head's byte count and marks the boundary that
                // compactHeadTail receives.
                val writeOffset = tempFile.length()
                val sparseMdatResponse = FrameRateUtils.fetchRange(
                    url = activeUrl,
                    headers = headers,
                    range = mdatRange,
                    maxBytes = mdatPartialMax,
                    outputFile = tempFile,
                    offset = writeOffset,
                    progressUpdate = progressUpdate
                )
                if (sparseMdatResponse.ok && sparseMdatResponse.partial && tempFile.length() > 0) {
                    // Compact the head+tail file before parsing it.
                    FrameRateUtils.compactHeadTail(tempFile, writeOffset)
                    val compactInfo = FrameRateUtils.probeFrameRate(context, tempFile, isPartial = true)
                    if (compactInfo != null) {
                        Log.d(
                            "FrameRateUtils",
                            "OkHttp AFR probe Pass 2 (compact head+tail file) succeeded for MP4: FPS=${compactInfo.fps}"
                        )
                        return compactInfo
                    }
                }
            }
            null
        } catch (throwable: Throwable) {
            // Any throwable from the passes is logged and turned into null, so the caller only
            // ever sees null on failure.
            Log.w("FrameRateUtils", "OkHttp AFR probe failed: ${throwable.message}")
            null
        } finally {
            // finally runs after every return inside the try, including the early progress aborts,
            // so the temp file is always removed.
            runCatching { tempFile.delete() }
        }
    }
}
