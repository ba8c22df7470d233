package playback

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.RandomAccessFile

/** EbmlElement's end and payload start (its Java methods) read as the properties this file names. */
private val EbmlElement.endPosition: Long? get() = endPosition()
private val EbmlElement.dataOffset: Long get() = dataOffset()

/**
 * Low-level EBML / Matroska wire-format helpers over [ByteArray] / [File].
 */
internal object EbmlTools {

    /** Marker bit of an EBML vint, indexed by vint width - 1. */
    private val vintMasks = longArrayOf(0x80, 0x40, 0x20, 0x10, 0x08, 0x04, 0x02, 0x01)

    // -------------------------------------------------------------------------
    // Low-level EBML scanning
    // -------------------------------------------------------------------------

    /** Parses a prefix of the Matroska file into [MatroskaHeadLayout], or null if it isn't Matroska. */
    fun parseLayout(bytes: ByteArray): MatroskaHeadLayout? {
        if (bytes.size < 4) return null
        val size = bytes.size.toLong()
        val ebml = readElementHeader(0L, bytes) ?: return null
        if (ebml.id != MatroskaIds.EBML) return null
        val segmentStart = ebml.endPosition ?: return null
        if (segmentStart > size) return MatroskaHeadLayout(safePrefixLength = 0L)

        val segment = readElementHeader(segmentStart, bytes)
            ?: return MatroskaHeadLayout(safePrefixLength = segmentStart)
        // Anything other than a Segment after the EBML header keeps only the header as the safe
        // prefix.
        if (segment.id != MatroskaIds.SEGMENT) return MatroskaHeadLayout(safePrefixLength = segmentStart)

        val segmentDataOffset = segment.dataOffset
        val segmentIdLen = encodeId(MatroskaIds.SEGMENT).size
        val segmentSizeOffset = segment.offset + segmentIdLen
        // The size vint width is the header width minus the encoded Segment ID width.
        val segmentSizeVintLen = segment.headerSize - segmentIdLen
        val segmentUnknownSize = segment.unknownSize

        var tracksAbsolute: Long? = null
        var tracksCompleteInPrefix = false
        var clusterInPrefix = false

        // Parsing stops at the declared Segment end or at the end of the prefix, whichever comes
        // first; an unknown-size Segment is scanned to the end of the prefix.
        val parsePastOffset = segment.endPosition?.let { minOf(it, size) } ?: size
        var cursor = segmentDataOffset
        while (cursor < parsePastOffset && cursor < size) {
            val child = readElementHeader(cursor, bytes) ?: break
            // The end of an unknown-size child cannot be located, so scanning stops there.
            if (child.unknownSize) break
            val childEnd = child.endPosition ?: break
            // A child running past the prefix stops the scan with the cursor at that child's
            // start, leaving it out of the safe prefix.
            if (childEnd > size) break

            when (child.id) {
                MatroskaIds.SEEK_HEAD -> {
                    val seekStart = child.dataOffset.toInt()
                    val seekEnd = minOf(childEnd.toInt(), bytes.size).toLong()
                    var seekPos = seekStart.toLong()
                    var tracksFromSeek: Long? = null
                    // Loops only while at least three bytes remain before seekEnd.
                    while (seekPos + 2 < seekEnd) {
                        val seek = readElementHeader(seekPos, bytes) ?: break
                        val seekChildEnd = seek.endPosition ?: break
                        if (seekChildEnd > seekEnd) break
                        if (seek.id == MatroskaIds.SEEK) {
                            var seekEntryPos = seek.dataOffset
                            var seekEntryId: Long? = null
                            var seekPosValue: Long? = null
                            while (seekEntryPos + 2 < seekChildEnd) {
                                val entry = readElementHeader(seekEntryPos, bytes) ?: break
                                val entryEnd = entry.endPosition ?: break
                                if (entryEnd > seekChildEnd) break
                                when (entry.id) {
                                    MatroskaIds.SEEK_ID -> seekEntryId = readUnsignedValue(bytes, entry)
                                    MatroskaIds.SEEK_POSITION -> seekPosValue = readUnsignedValue(bytes, entry)
                                }
                                seekEntryPos = entryEnd
                            }
                            if (seekEntryId == MatroskaIds.TRACKS && seekPosValue != null && seekPosValue >= 0) {
                                // SeekPosition is relative to the Segment data start, e.g.
                                // segmentDataOffset 52 plus SeekPosition 4096 gives absolute
                                // offset 4148.
                                tracksFromSeek = seekPosValue + segmentDataOffset
                                break
                            }
                        }
                        seekPos = seekChildEnd
                    }
                    // The last SeekHead or Tracks element seen in file order decides
                    // tracksAbsolute.
                    if (tracksFromSeek != null) tracksAbsolute = tracksFromSeek
                }
                MatroskaIds.TRACKS -> {
                    tracksAbsolute = child.offset
                    tracksCompleteInPrefix = true
                }
                MatroskaIds.CLUSTER -> {
                    clusterInPrefix = true
                }
            }
            // The cursor only moves past whole elements, so safePrefixLength always ends on
            // an element boundary, never inside a truncated child.
            cursor = childEnd
        }

        return MatroskaHeadLayout(
            segmentDataOffset = segmentDataOffset,
            safePrefixLength = cursor,
            tracksAbsoluteOffset = tracksAbsolute,
            tracksCompleteInPrefix = tracksCompleteInPrefix,
            clusterInPrefix = clusterInPrefix,
            segmentSizeVintOffset = segmentSizeOffset,
            segmentSizeVintLength = segmentSizeVintLen,
            segmentUnknownSize = segmentUnknownSize,
        )
    }

    /**
     * Truncates [file] at [appendOffset] and appends a synthetic `Cluster` there. Unless the Segment size
     * is unknown, the Segment size vint is rewritten in place (same width) so the Segment ends with the
     * new Cluster. Returns the new file length, or null when nothing was written.
     */
    fun writeSizedCluster(
        file: File,
        layout: MatroskaHeadLayout,
        appendOffset: Long,
    ): Long? {
        val sizeVintAbs = layout.segmentSizeVintOffset
        val segmentDataOffset = layout.segmentDataOffset
        if (sizeVintAbs < 0L || appendOffset <= segmentDataOffset) return null

        // 40 keyframe SimpleBlocks on track 1, 42 ticks apart, each carrying the same short Annex-B IDR NAL unit.
        val nalUnit = byteArrayOf(0, 0, 0, 1, 0x65, 0x88.toByte(), 0x84.toByte())
        val blocks = ByteArrayOutputStream(960)
        for (i in 0 until 40) {
            // Relative timecodes run 0 to 1638 and are written as two big-endian bytes.
            val timecode = i * 42
            blocks.write(
                encodeElement(
                    0xA3L, // SimpleBlock
                    byteArrayOf(0x81.toByte()) +
                        byteArrayOf((timecode shr 8 and 0xFF).toByte(), (timecode and 0xFF).toByte()) +
                        byteArrayOf(0x80.toByte()) +
                        nalUnit,
                ),
            )
        }
        // Cluster = Timecode(0) followed by the blocks.
        val cluster = encodeElement(MatroskaIds.CLUSTER, encodeElement(0xE7L, byteArrayOf(0)) + blocks.toByteArray())
        // For example, appendOffset 10000 and a 530-byte Cluster give a new end of 10530.
        val newEnd = cluster.size + appendOffset

        val rewrittenSegmentSizeVint: ByteArray?
        if (layout.segmentUnknownSize) {
            // Segment size is "unknown" (all-data-bits-set vint), so it is left untouched.
            rewrittenSegmentSizeVint = null
        } else {
            // Grow the declared Segment size so the appended Cluster lies inside the Segment body.
            val newSegSize = newEnd - segmentDataOffset
            val segSizeVintLen = layout.segmentSizeVintLength
            val valueBits = segSizeVintLen * 7
            val maxValue = if (valueBits >= 63) Long.MAX_VALUE else (1L shl valueBits) - 1L
            rewrittenSegmentSizeVint =
                if (newSegSize < 0 || segSizeVintLen !in 1..8 ||
                    newSegSize > maxValue || isUnknownSize(segSizeVintLen, newSegSize)
                ) {
                    // The new size does not fit the existing vint width.
                    null
                } else {
                    val segSizeBytes = ByteArray(segSizeVintLen)
                    var v = newSegSize
                    for (i in segSizeVintLen - 1 downTo 0) {
                        segSizeBytes[i] = (v and 0xFF).toByte()
                        v = v ushr 8
                    }
                    val sizeMask = vintMasks[segSizeVintLen - 1]
                    // The value is below 2^(7*width), so the marker bit of that width is still
                    // clear and can be set.
                    segSizeBytes[0] = (segSizeBytes[0].toInt() or sizeMask.toInt()).toByte()
                    segSizeBytes
                }
            // Returns before the file is opened, so a size that does not fit never leaves a
            // half-written file.
            if (rewrittenSegmentSizeVint == null) return null
        }

        // Any I/O failure yields null.
        return runCatching {
            RandomAccessFile(file, "rw").use { raf ->
                if (appendOffset > raf.length()) {
                    null
                } else {
                    // Everything after appendOffset is dropped before the new Cluster is written.
                    raf.setLength(appendOffset)
                    raf.seek(appendOffset)
                    raf.write(cluster)
                    if (rewrittenSegmentSizeVint != null) {
                        // Same vint width as before, so no other byte in the file moves.
                        raf.seek(sizeVintAbs)
                        raf.write(rewrittenSegmentSizeVint)
                    }
                    newEnd
                }
            }
        }.getOrNull()
    }

    /**
     * Encodes one EBML element as `<id><size vint><data>`, using the narrowest size vint that can hold
     * the payload length without hitting the all-ones value reserved for "unknown size".
     */
    fun encodeElement(id: Long, payload: ByteArray): ByteArray {
        val idBytes = encodeId(id)
        var size = payload.size.toLong()
        require(size >= 0)

        var sizeLen = 1
        while (sizeLen <= 8) {
            val valueBits = 7 * sizeLen
            // A vint of width [sizeLen] can carry values up to (2^valueBits - 2); the all-ones value is
            // reserved as "unknown size", so it is never a real length of that width.
            val maxValue = if (valueBits >= 63) Long.MAX_VALUE else (1L shl valueBits) - 1L
            // For example, a 126-byte payload uses the single size byte 0xFE, while 127 needs two
            // bytes, 0x40 0x7F.
            if (size <= maxValue && !(valueBits < 63 && size == maxValue)) {
                val sizeBytes = ByteArray(sizeLen)
                var v = size
                for (i in sizeLen - 1 downTo 0) {
                    sizeBytes[i] = (v and 0xFF).toByte()
                    v = v ushr 8
                }
                sizeBytes[0] = (sizeBytes[0].toInt() or vintMasks[sizeLen - 1].toInt()).toByte()
                return idBytes + sizeBytes + payload
            }
            sizeLen++
        }
        error("value too large for EBML vint: $size")
    }

    /** Encodes an EBML element ID into canonical vint marker-bit form. */
    fun encodeId(id: Long): ByteArray {
        require(id > 0) { "invalid EBML element id: $id" }
        // The width comes from the magnitude alone; the marker check below rejects mismatches.
        val byteLen = when {
            id <= 0xFFL -> 1
            id <= 0xFFFFL -> 2
            id <= 0xFFFFFFL -> 3
            id <= 0xFFFFFFFFL -> 4
            else -> error("EBML element id too large: 0x${id.toString(16)}")
        }
        val out = ByteArray(byteLen)
        var v = id
        for (i in byteLen - 1 downTo 0) {
            out[i] = (v and 0xFF).toByte()
            v = v ushr 8
        }
        val firstUnsigned = out[0].toInt() and 0xFF
        var parsedLen = -1
        // The first byte's marker bit must match the byte count, e.g. 0x0100 reads as an 8-byte
        // vint and is rejected.
        for (i in 0 until 8) {
            if (firstUnsigned and vintMasks[i].toInt() != 0) {
                parsedLen = i + 1
                break
            }
        }
        require(parsedLen == byteLen) {
            "id 0x${id.toString(16)} is not a canonical EBML ID wire form (width=$byteLen parsedLen=$parsedLen)"
        }
        return out
    }

    /**
     * Returns true when the last 8 KiB of [file] contain a `Cluster` element that ends exactly at the
     * end of the file.
     */
    fun endsWithCluster(file: File): Boolean {
        val len = file.length()
        // Files under 12 bytes always give false.
        if (len < 12) return false
        // Only the last 8 KiB are read, so a Cluster whose header starts earlier is not found.
        val start = maxOf(0L, len - 8 * 1024)
        val window = ByteArray((len - start).toInt())
        RandomAccessFile(file, "r").use { raf ->
            raf.seek(start)
            raf.readFully(window)
        }
        // Every offset is tried, newest first; stray bytes may parse as headers, so only a Cluster
        // ending exactly at file end counts.
        for (off in (window.size - 12) downTo 0) {
            val h = readElementHeader(off.toLong(), window) ?: continue
            val end = h.endPosition ?: continue
            if (h.id == MatroskaIds.CLUSTER && end + start == len) return true
        }
        return false
    }

    /**
     * All value bits set means unknown size, e.g. width 1 gives 127 (0xFF on the wire) and width 8
     * gives 2^56 - 1.
     */
    private fun isUnknownSize(sizeLen: Int, value: Long): Boolean {
        val maxValue = if (7L * sizeLen >= 63) 0x00FF_FFFF_FFFF_FFFFL else (1L shl (7 * sizeLen)) - 1L
        return value == maxValue
    }

    @JvmStatic
    fun readElementHeader(offset: Long, bytes: ByteArray): EbmlElement? {
        if (offset < 0 || offset >= bytes.size) return null
        // IDs keep their marker bits, so they compare directly with encodeId's canonical form.
        val idVint = readVint(bytes, offset.toInt(), keepMarker = true) ?: return null
        val headerSize = idVint.length + (readVint(bytes, (offset + idVint.length).toInt(), keepMarker = false)?.length ?: return null)
        val sizeMarkerOffset = offset + idVint.length
        if (sizeMarkerOffset >= bytes.size) return null
        val sizeVint = readVint(bytes, sizeMarkerOffset.toInt(), keepMarker = false) ?: return null
        // Unknown-size elements carry dataSize -1, so callers must check unknownSize before using
        // it.
        val unknown = isUnknownSize(sizeVint.length, sizeVint.value)
        return EbmlElement(
            idVint.value,
            offset,
            headerSize,
            if (unknown) -1L else sizeVint.value,
            unknown,
        )
    }

    /**
     * Parses the header at index 0 of [bytes] but reports it at [offset].
     */
    fun rebaseElementHeader(offset: Long, bytes: ByteArray): EbmlElement? {
        val element = readElementHeader(0L, bytes) ?: return null
        return EbmlElement(element.id, offset, element.headerSize, element.dataSize, element.unknownSize)
    }

    private fun readUnsignedValue(bytes: ByteArray, element: EbmlElement): Long? {
        if (element.unknownSize) return null
        // Only payloads of 1 to 8 bytes are read, big-endian; an empty payload gives null.
        val size = element.dataSize.takeIf { it > 0 && it <= 8 } ?: return null
        var result = 0L
        val start = element.dataOffset.toInt()
        val end = (element.dataOffset + size).toInt()
        if (start < 0 || end > bytes.size) return null
        for (index in start until end) {
            result = (result shl 8) or (bytes[index].toLong() and 0xFFL)
        }
        return result
    }

    private fun readVint(bytes: ByteArray, start: Int, keepMarker: Boolean): Vint? {
        if (start < 0 || start >= bytes.size) return null
        val b = bytes[start].toInt() and 0xFF
        var length = -1
        // The first set bit from the top gives the width; a zero first byte has none and yields
        // null.
        for (i in 0 until 8) {
            if (b and vintMasks[i].toInt() != 0) {
                length = i + 1
                break
            }
        }
        if (length <= 0 || start + length > bytes.size) return null
        var value = (bytes[start].toLong() and 0xFFL)
        if (!keepMarker) {
            // With the marker cleared, 0x42 0x86 reads as 646; kept, it reads as 0x4286.
            value = value and vintMasks[length - 1].toLong().inv()
        }
        for (index in 1 until length) {
            value = (value shl 8) or (bytes[start + index].toLong() and 0xFFL)
        }
        return Vint(value, length)
    }

    /** Reads a bounded prefix of a resume temp and returns its Segment layout, or null if not Matroska / unparseable. */
    fun readSegmentLayout(file: File): MatroskaHeadLayout? {
        if (!file.exists() || file.length() < 4) return null
        return runCatching {
            // Larger files are parsed from a bounded prefix only.
            val bytes = ByteArray(minOf(file.length(), 4_259_840L).toInt())
            RandomAccessFile(file, "r").use { it.readFully(bytes) }
            // This return leaves readSegmentLayout itself with null rather than going through
            // getOrNull.
            val layout = parseLayout(bytes) ?: return null
            // No Cluster in the read prefix, but a complete Cluster ending at end of file still counts.
            if (!layout.clusterInPrefix && endsWithCluster(file)) {
                MatroskaHeadLayout(
                    segmentDataOffset = layout.segmentDataOffset,
                    safePrefixLength = layout.safePrefixLength,
                    tracksAbsoluteOffset = layout.tracksAbsoluteOffset,
                    tracksCompleteInPrefix = layout.tracksCompleteInPrefix,
                    clusterInPrefix = true,
                    segmentSizeVintOffset = layout.segmentSizeVintOffset,
                    segmentSizeVintLength = layout.segmentSizeVintLength,
                    segmentUnknownSize = layout.segmentUnknownSize,
                )
            } else {
                layout
            }
        }.getOrNull()
    }

    /** Truncates the resume temp to its safe Segment prefix. */
    fun truncateToSegmentEnd(file: File, layout: MatroskaHeadLayout): Long? {
        // A zero safe prefix gives null, so the file is never truncated to empty.
        val target = layout.safePrefixLength.takeIf { it > 0 } ?: return null
        // A file already no longer than the target is left unwritten and the target is returned.
        if (target >= file.length()) return target
        return runCatching {
            RandomAccessFile(file, "rw").use { it.setLength(target) }
            target
        }.getOrNull()
    }

}
