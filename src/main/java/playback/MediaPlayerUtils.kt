/*
 * Holds the playback helpers for HEVC samples, external player launch and a few small playback
 * checks. stripSeiFromSample walks the NAL units of a sample and passes each SEI unit to
 * stripHevcSei, which drops the type-4 messages that begin with seiHeader. When the length
 * prefixes don't fit, stripSeiFromSample falls back to findStartCode and scans for start codes
 * instead. hasMetadataSei and writeFilteredSample walk the same length-prefixed layout to detect
 * or drop units. launchExternalPlayer starts the intent that externalPlayerIntent builds, and the
 * object keeps no mutable state.
 */
package playback

import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import android.widget.Toast
import app.player.PerformanceHelper
import app.sync.SkipInterval
import com.sysalin.tv.R
import com.sysalin.tv.data.local.PlayerSettings
import java.io.ByteArrayOutputStream
import java.io.IOException

internal object MediaPlayerUtils {

    /**
     * The five bytes that stripHevcSei compares against the start of each type-4 SEI payload.
     */
    val seiHeader = byteArrayOf(0xB5.toByte(), 0x00, 0x3C, 0x00, 0x01)

    /**
     * True if a length-prefixed SEI prefix NAL unit (type 39) in [sample] has
     * 0x89 or 0x90 as the byte after its two-byte header.
     */
    fun hasMetadataSei(size: Int, nalUnitLengthSize: Int, sample: ByteArray): Boolean {
        // Each call reads one big-endian length prefix, checks the header of that unit, then
        // recurses on the next one; tailrec turns the recursion into a loop. For example, with a
        // 4-byte prefix of 00 00 00 05 at offset 0, the next unit starts at 0 + 4 + 5 = 9.
        tailrec fun parseOffset(offset: Int, found: Boolean): Boolean {
            if (offset + nalUnitLengthSize > size) return found
            var nalSize = 0
            for (i in 0 until nalUnitLengthSize) {
                nalSize = (nalSize shl 8) or (sample[offset + i].toInt() and 0xFF)
            }
            // A zero prefix, or one that reads as negative because its top bit was set in a 4-byte
            // prefix, ends the scan rather than being trusted as a size.
            if (nalSize <= 0) return found
            val nextOffset = offset + nalUnitLengthSize + nalSize
            if (nextOffset > size) return found

            val header0 = sample[offset + nalUnitLengthSize]
            // In a two-byte HEVC NAL header, bits 1 to 6 of the first byte hold the unit type.
            val nalType = (header0.toInt() ushr 1) and 0x3F
            if (nalType == 39 && nalSize >= 3) {
                // Offset + 2 past the prefix is the first byte after the two-byte header, which
                // holds the payload type of the first SEI message.
                val seiType = sample[offset + nalUnitLengthSize + 2].toInt() and 0xFF
                if (seiType == 0x89 || seiType == 0x90) return parseOffset(nextOffset, true)
            }
            return parseOffset(nextOffset, found)
        }
        // The prefix is limited to 1 to 4 bytes because the size is built up in an Int.
        if (nalUnitLengthSize !in 1..4) return false
        return parseOffset(0, false)
    }

    /** The tallest trailer video the player picks: the playback cap ([maxResolutionFor]), unbounded when 4K trailers are allowed. */
    fun maxHeightFor(allow4k: Boolean): Int = maxResolutionFor(allow4k)

    /**
     * A reading below 1 counts as ample memory, and so does any reading of at least 2355 MiB.
     */
    fun hasAmpleMemory(context: Context): Boolean {
        val free = PerformanceHelper.memoryBytes(context)
        return free < 1L || free >= 2355L * 1024 * 1024
    }

    /**
     * Only intervals of type movie-credits are changed, and their start moves to 0.0; the other
     * fields and all other intervals stay as they are.
     */
    fun clampMovieCredits(intervals: List<SkipInterval>): List<SkipInterval> =
        intervals.map { interval ->
            if (interval.type == "movie-credits") interval.copy(startTime = 0.0) else interval
        }

    /**
     * Removes the type-4 SEI messages whose payload starts with [seiHeader] from the
     * NAL unit at [offset]. Returns null if none was found or the unit is malformed,
     * and an empty array if no other message remains.
     */
    fun stripHevcSei(offset: Int, size: Int, sample: ByteArray): ByteArray? {
        // At least the two header bytes plus one byte of payload are needed.
        if (size < 3) return null

        // Rebuilds the raw payload by turning each 00 00 03 into 00 00, so 00 00 03 01 becomes 00
        // 00 01. The two header bytes are copied as they are.
        val rbspBytes = ByteArrayOutputStream(size)
        rbspBytes.write(sample[offset].toInt() and 0xFF)
        rbspBytes.write(sample[offset + 1].toInt() and 0xFF)
        var i = offset + 2
        while (i < offset + size) {
            if (i + 2 < offset + size &&
                sample[i] == 0.toByte() &&
                sample[i + 1] == 0.toByte() &&
                sample[i + 2] == 3.toByte()
            ) {
                rbspBytes.write(0)
                rbspBytes.write(0)
                i += 3
            } else {
                rbspBytes.write(sample[i].toInt() and 0xFF)
                i += 1
            }
        }
        val rbsp = rbspBytes.toByteArray()
        val rbspLen = rbsp.size

        val out = ByteArrayOutputStream(rbspLen)
        out.write(rbsp[0].toInt() and 0xFF)
        out.write(rbsp[1].toInt() and 0xFF)

        var modified = false
        var idx = 2
        while (idx < rbspLen) {
            // A lone 0x80 as the last byte is the trailing stop bit, not a message, so parsing
            // ends there.
            if (rbspLen - idx == 1 && (rbsp[idx].toInt() and 0xFF) == 0x80) break
            val start = idx

            var seiType = 0
            // The payload type is the sum of its bytes, and each 0xFF byte continues the sum, so
            // FF 05 gives 260.
            do {
                val b = rbsp[idx++].toInt() and 0xFF
                seiType += b
            } while (b == 0xFF && idx < rbspLen)

            // The payload size is coded the same way, with 0xFF bytes continuing the sum.
            var seiSize = 0
            while (idx < rbspLen) {
                val b = rbsp[idx++].toInt() and 0xFF
                seiSize += b
                if (b != 0xFF) break
            }

            val endPayload = idx + seiSize
            // A payload that runs past the end means the unit is malformed, so null is returned
            // and nothing is removed.
            if (endPayload > rbsp.size) return null

            if (seiType == 4 && seiSize >= 5 &&
                idx + 5 <= rbsp.size &&
                (0 until 5).all { rbsp[idx + it] == seiHeader[it] }
            ) {
                modified = true
                idx = endPayload
                continue
            }

            // Any message that is kept is copied whole, with its type and size bytes, starting
            // from start.
            out.write(rbsp, start, endPayload - start)
            idx = endPayload
        }

        // Null tells the caller to keep the unit's bytes unchanged.
        if (!modified) return null
        // If only the header is left, the empty result tells the caller to drop the unit.
        if (out.size() <= 2) return ByteArray(0)
        // Puts the trailing stop bit back after the messages that are kept.
        out.write(0x80)

        val rewrapped = out.toByteArray()
        val finalOut = ByteArrayOutputStream(rewrapped.size)
        finalOut.write(rewrapped[0].toInt() and 0xFF)
        finalOut.write(rewrapped[1].toInt() and 0xFF)
        // Counts the run of zero bytes so that emulation prevention can be added again. The run
        // starts from the two header bytes.
        var zeros = 0
        if (rewrapped[0].toInt() == 0) zeros++
        if (rewrapped[1].toInt() == 0) {
            if (zeros == 1) zeros++ else zeros = 1
        } else {
            zeros = 0
        }
        for (k in 2 until rewrapped.size) {
            val b = rewrapped[k].toInt() and 0xFF
            // After two zero bytes, a byte from 0 to 3 gets a 03 put in front of it, so 00 00 01
            // is written as 00 00 03 01.
            if (zeros == 2 && (b == 0 || b == 1 || b == 2 || b == 3)) {
                finalOut.write(3)
                zeros = 0
            }
            finalOut.write(b)
            if (b == 0) zeros++ else zeros = 0
        }
        return finalOut.toByteArray()
    }

    /**
     * Runs [stripHevcSei] over every SEI NAL unit of [sample]. Length-prefixed units
     * are tried first; if the prefixes don't fit, the sample is scanned for start codes.
     * Returns null if nothing was removed.
     */
    @Throws(IOException::class)
    fun stripSeiFromSample(size: Int, nalUnitLengthSize: Int, sample: ByteArray): ByteArray? {
        // A sample shorter than a single prefix has no units to walk.
        if (size < nalUnitLengthSize) return null

        val out = ByteArrayOutputStream(size)
        var offset = 0
        var hasModified = false

        while (offset + nalUnitLengthSize <= size) {
            var nalSize = 0
            for (i in 0 until nalUnitLengthSize) {
                nalSize = (nalSize shl 8) or (sample[offset + i].toInt() and 0xFF)
            }
            // A prefix that is zero or runs past the end means the sample is not length-prefixed.
            // The whole sample is then rebuilt from position 0 as a start-code stream, and
            // anything already written to out is dropped.
            if (nalSize <= 0 || offset + nalUnitLengthSize + nalSize > size) {
                val annexBOut = ByteArrayOutputStream(size)
                var annexBModified = false
                var pos = 0
                while (pos < size) {
                    val startCode = findStartCode(pos, size, sample)
                    // With no further start code, the rest of the sample is copied as it is.
                    if (startCode < 0) {
                        annexBOut.write(sample, pos, size - pos)
                        break
                    }
                    // 00 00 00 01 is a 4-byte start code; any other match from findStartCode is 3
                    // bytes.
                    val startCodeLength =
                        if (startCode + 3 < size &&
                            sample[startCode] == 0.toByte() &&
                            sample[startCode + 1] == 0.toByte() &&
                            sample[startCode + 2] == 0.toByte() &&
                            sample[startCode + 3] == 1.toByte()
                        ) 4 else 3
                    val nalStart = startCode + startCodeLength
                    // The search starts two bytes past the unit start, so it skips the two-byte
                    // header.
                    var nalEnd = findStartCode(nalStart + 2, size, sample)
                    if (nalEnd < 0) nalEnd = size
                    // Bytes between the previous unit and this start code are kept.
                    if (startCode > pos) {
                        annexBOut.write(sample, pos, startCode - pos)
                    }
                    if (nalStart < nalEnd) {
                        val annexBNalType = (sample[nalStart].toInt() ushr 1) and 0x3F
                        // Types 39 and 40 are the HEVC SEI prefix and suffix units; every other
                        // unit is copied with its start code.
                        if (annexBNalType != 39 && annexBNalType != 40) {
                            annexBOut.write(sample, startCode, nalEnd - startCode)
                        } else {
                            val stripped = stripHevcSei(nalStart, nalEnd - nalStart, sample)
                            if (stripped == null) {
                                annexBOut.write(sample, startCode, nalEnd - startCode)
                            } else {
                                // An empty result drops both the unit and its start code.
                                if (stripped.isNotEmpty()) {
                                    annexBOut.write(sample, startCode, startCodeLength)
                                    annexBOut.write(stripped)
                                }
                                annexBModified = true
                            }
                        }
                    }
                    pos = nalEnd
                }
                return if (annexBModified) annexBOut.toByteArray() else null
            }

            // The length-prefixed path copies each unit again with a big-endian prefix of
            // nalUnitLengthSize bytes. For example, a 300-byte unit with a 4-byte prefix gets 00
            // 00 01 2C.
            val headerPos = offset + nalUnitLengthSize
            val header0 = sample[headerPos]
            val nalType = (header0.toInt() ushr 1) and 0x3F
            val isSei = nalType == 39 || nalType == 40
            if (isSei) {
                val stripped = stripHevcSei(headerPos, nalSize, sample)
                if (stripped == null) {
                    for (i in nalUnitLengthSize - 1 downTo 0) {
                        out.write((nalSize ushr (i * 8)) and 0xFF)
                    }
                    out.write(sample, headerPos, nalSize)
                } else {
                    // When the stripped unit is empty, its prefix is also left out, so the unit
                    // disappears.
                    if (stripped.isNotEmpty()) {
                        for (i in nalUnitLengthSize - 1 downTo 0) {
                            out.write((stripped.size ushr (i * 8)) and 0xFF)
                        }
                        out.write(stripped)
                    }
                    hasModified = true
                }
            } else {
                for (i in nalUnitLengthSize - 1 downTo 0) {
                    out.write((nalSize ushr (i * 8)) and 0xFF)
                }
                out.write(sample, headerPos, nalSize)
            }
            // The next prefix starts right after this unit.
            offset = headerPos + nalSize
        }

        // Null is returned when nothing was removed, so the original sample can be used as it is.
        if (!hasModified) return null
        return out.toByteArray()
    }

    /**
     * Copies the NAL units of [sample] into [out], leaving out units of type 62 and
     * units with a nonzero layer id. Returns true if any unit was left out, false if
     * none was or the sample is malformed.
     */
    @Throws(IOException::class)
    fun writeFilteredSample(sample: ByteArray, size: Int, hevcNalUnitLengthSize: Int, out: BitstreamWriter): Boolean {
        if (size < hevcNalUnitLengthSize) return false
        out.reset()

        var offset = 0
        var hasModified = false

        while (offset + hevcNalUnitLengthSize <= size) {
            var nalSize = 0
            for (i in 0 until hevcNalUnitLengthSize) {
                nalSize = (nalSize shl 8) or (sample[offset + i].toInt() and 0xFF)
            }
            // A malformed prefix makes the method return false, even if units were already
            // dropped.
            if (nalSize <= 0 || offset + hevcNalUnitLengthSize + nalSize > size) return false

            val headerPos = offset + hevcNalUnitLengthSize
            val header0 = sample[headerPos].toInt()
            val nalType = (header0 ushr 1) and 0x3F
            // When the header has only one byte left in the sample, the second header byte is
            // taken as 0.
            val header1 = if (headerPos + 1 < size) sample[headerPos + 1].toInt() and 0xFF else 0
            // The layer id is 6 bits: the low bit of byte 0 and the top five bits of byte 1. For
            // example, header 40 09 gives type 32 and layer id 1, so that unit is dropped.
            val nuhLayerId = ((header0 and 0x01) shl 5) or ((header1 and 0xF8) ushr 3)

            // NAL type 62 or a layer id > 0 means it's something we drop.
            // Anything else survives and gets copied.
            if (nalType == 62 || nuhLayerId > 0) {
                hasModified = true
            } else {
                for (i in hevcNalUnitLengthSize - 1 downTo 0) {
                    out.write((nalSize ushr (i * 8)) and 0xFF)
                }
                out.write(sample, headerPos, nalSize)
            }
            offset = headerPos + nalSize
        }

        return hasModified
    }

    /**
     * Returns the index of the first 00 00 01 or 00 00 00 01 at or after offset, or -1 if there is
     * none. For the 4-byte form, the index points at its first zero.
     */
    fun findStartCode(offset: Int, size: Int, sample: ByteArray): Int {
        var i = offset
        while (i + 2 < size) {
            if (sample[i] == 0.toByte() && sample[i + 1] == 0.toByte()) {
                if (sample[i + 2] == 1.toByte()) return i
                if (i + 3 < size && sample[i + 2] == 0.toByte() && sample[i + 3] == 1.toByte()) return i
            }
            i++
        }
        return -1
    }

    /**
     * True unless more than 3% of the pixels in this row are brighter than luma 40.
     */
    fun isMostlyDark(width: Int, row: Int, pixels: IntArray): Boolean {
        val rowStart = row * width
        var brightPixels = 0
        // The threshold is truncated, so a width of 100 allows 3 bright pixels and the fourth one
        // returns false.
        val threshold = (width * 0.03f).toInt()
        for (x in 0 until width) {
            val p = pixels[rowStart + x]
            // The pixel is taken as packed RGB, with blue in the low byte and red in bits 16 to
            // 23. It is weighted 299/587/114 per thousand, and the alpha byte is ignored.
            val lum = (((p and 0xFF) * 114) + (((p shr 8) and 0xFF) * 587) + (((p shr 16) and 0xFF) * 299)) / 1000
            if (lum > 40 && ++brightPixels > threshold) return false
        }
        return true
    }

    /**
     * Becomes true once position reaches 20% of duration; for a duration of 1000 that is at 200. A
     * non-positive duration is never reached.
     */
    fun hasReachedThreshold(position: Long, duration: Long): Boolean = duration > 0 && position >= duration * 0.2f

    fun launchExternalPlayer(
        context: Context,
        url: String,
        title: String?,
        headers: Map<String, String>?,
        position: Long,
        fromStart: Boolean,
        subtitles: List<SubtitleTrack>?,
        segments: String?
    ): Boolean {
        return try {
            val intent = externalPlayerIntent(url, title, headers, position, fromStart, subtitles, segments)
            // FLAG_ACTIVITY_NEW_TASK is needed when the activity is started from a context that is
            // not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            true
        } catch (e: Exception) {
            Toast.makeText(context, context.getString(R.string.player_no_external_player), Toast.LENGTH_LONG).show()
            false
        }
    }

    /** The ACTION_VIEW intent that hands [url] to an external player, with the extras players read. */
    fun externalPlayerIntent(
        url: String,
        title: String?,
        headers: Map<String, String>?,
        position: Long,
        fromStart: Boolean,
        subtitles: List<SubtitleTrack>?,
        segments: String?
    ): Intent {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(Uri.parse(url), "video/*")
        
        if (segments != null) {
            intent.putExtra("skip_segments", segments) 
        }
        // The same title is written under three extra keys.
        if (title != null) {
            intent.putExtra("title", title)
            intent.putExtra(Intent.EXTRA_TITLE, title)
            intent.putExtra("forcename", title)
        }

        if (!headers.isNullOrEmpty()) {
            // Headers are passed as alternating key and value entries.
            intent.putExtra("headers", headers.flatMap { listOf(it.key, it.value) }.toTypedArray())
        }

        // fromStart takes priority over position and sends zero positions with forceresume false.
        // A non-positive position without fromStart adds no position extras at all.
        if (fromStart) {
            intent.putExtra("position", 0)
            intent.putExtra("extra_position", 0L)
            intent.putExtra("startfrom", 0)
            intent.putExtra("forceresume", false)
            intent.putExtra("from_start", true)
        } else if (position > 0) {
            // The position is sent as an Int, so it is truncated when it is outside the Int range.
            intent.putExtra("position", position.toInt())
            intent.putExtra("startfrom", position.toInt())
            intent.putExtra("forceresume", true)
            intent.putExtra("from_start", false)
        }

        if (!subtitles.isNullOrEmpty()) {
            val subTitleUris: Array<Uri> = subtitles.map { sub -> Uri.parse(sub.url) }.toTypedArray()
            val subNames: Array<String> = subtitles.map { sub -> sub.label }.toTypedArray()
            val subFileNames: Array<String> = subtitles.map { sub -> "${sub.language}_${sub.label}.srt" }.toTypedArray()
            
            // Together with the clip data below, this flag grants the receiving app read access to
            // the subtitle URIs.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            
            val clipData = ClipData(
                "subtitles",
                arrayOf("application/x-subrip", "text/vtt"),
                ClipData.Item(subTitleUris.first())
            )
            subTitleUris.drop(1).forEach { uri ->
                clipData.addItem(ClipData.Item(uri))
            }
            intent.clipData = clipData

            intent.putExtra("subs", subTitleUris) 
            intent.putExtra("subs.name", subNames) 
            intent.putExtra("subs.filename", subFileNames) 
            // The first subtitle is the one that is enabled, and it is also the one named by
            // subtitles_location and forcedsrt.
            intent.putExtra("subs.enable", arrayOf(subTitleUris.first())) 
            intent.putExtra("subtitle_uri", subTitleUris as Array<Parcelable>) 
            intent.putExtra("subtitle_name", subNames)
            intent.putExtra("subtitles_location", subTitleUris.first())
            intent.putExtra("forcedsrt", subtitles.first().url)
        }
        return intent
    }

    /**
     * This is a member extension, so it can only be used where MediaPlayerUtils is the dispatch
     * receiver.
     */
    val PlayerSettings.isLowLatencyEnabled: Boolean
        get() = lowLatencyEnabled

    /**
     * Int.MAX_VALUE means no cap; otherwise the cap is 1080.
     */
    fun maxResolutionFor(unlimited: Boolean): Int =
        if (unlimited) Int.MAX_VALUE else 1080
}
