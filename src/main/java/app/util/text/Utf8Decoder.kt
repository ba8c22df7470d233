/*
 * Decodes a byte range as UTF-8 by classifying each lead byte from its sign-extended high bits and
 * building code points with XOR masks. Chars go into a buffer sized to the byte count. Each
 * malformed, overlong, surrogate, out-of-range or truncated sequence yields one U+FFFD. A byte
 * that fails a continuation check is not consumed, so it is read again as a new lead.
 */
package app.util.text

private const val REPLACEMENT_CHAR = '\ufffd'

// Decodes the UTF-8 bytes in [beginIndex, endIndex); malformed sequences become U+FFFD.
fun ByteArray.decodeUtf8(beginIndex: Int, endIndex: Int): String {
        val size = this.size
        // Rejects a negative start, an end past the array or a reversed range; beginIndex ==
        // endIndex passes and yields an empty string.
        if (beginIndex < 0 || endIndex > size || beginIndex > endIndex) {
            throw IndexOutOfBoundsException(
                "size=$size beginIndex=$beginIndex endIndex=$endIndex"
            )
        }

        var i = beginIndex
        // Char count never exceeds the UTF-8 byte count
        val charArray = CharArray(endIndex - i)
        var pos = 0
        while (i < endIndex) {
            // Fast path
            // Fast-forward through ASCII characters
            var b = this[i].toInt()
            // Non-negative signed bytes are ASCII; the inner loop copies a whole run of them and
            // stops at the first negative byte.
            if (b >= 0) { // ASCII
                charArray[pos++] = b.toChar()
                i++
                // Fast forward through all single_byte
                while (i < endIndex) {
                    b = this[i].toInt()
                    if (b < 0) {
                        break
                    }
                    charArray[pos++] = b.toChar()
                    i++
                }
            } else if (b shr 5 == -2) { // 0xc0 == 2 byte
                // The lead is the last byte of the range, so one U+FFFD ends the decoding.
                if (endIndex <= i + 1) {
                    charArray[pos++] = REPLACEMENT_CHAR
                    i++ // incomplete sequence
                    break
                }
                val b2 = this[i + 1].toInt()
                // Only the lead is consumed, so the bad second byte is decoded next as its own
                // lead.
                if ((b2 and 0xc0) != 0x80) { // 0x80 == 10xx.xxxx
                    charArray[pos++] = REPLACEMENT_CHAR
                    i += 1 // malformed sequence
                } else {
                    // The constant strips sign extension and both prefixes at once: for C3 A9,
                    // (0xFFFFFFA9 xor 0xF80) xor 0xFFFFF0C0 = 0xE9.
                    val codePoint =
                        (b2 xor 0xf80) xor (b shl 6)
                    // Leads C0 and C1 give values below 0x80 here.
                    if (codePoint < 0x80) {
                        // Malformed: 2-byte sequence should represent codePoints >= 0x80
                        charArray[pos++] = REPLACEMENT_CHAR
                    } else {
                        charArray[pos++] = codePoint.toChar()
                    }
                    i += 2
                }
            } else if (b shr 4 == -2) { // 0xe0 == 3 byte
                // Fewer than three bytes remain: one U+FFFD covers the lead plus at most one
                // following continuation byte.
                if (endIndex <= i + 2) {
                    charArray[pos++] = REPLACEMENT_CHAR
                    i++
                    if (endIndex > i && (this[i].toInt() and 0xc0) == 0x80)
                        i++
                    continue
                }

                val b2 = this[i + 1].toInt()
                if ((b2 and 0xc0) != 0x80) { // 0x80 == 10xx.xxxx
                    charArray[pos++] = REPLACEMENT_CHAR
                    i++
                } else {
                    val b3 = this[i + 2].toInt()
                    if ((b3 and 0xc0) != 0x80) {
                        charArray[pos++] = REPLACEMENT_CHAR
                        // Lead and second byte are consumed; the failing third byte is read again
                        // as a new lead.
                        i += 2
                    } else {
                        // For E2 82 AC: 0xFFFFFFAC xor 0xFFFE1F80 = 0x0001E02C, xor 0xFFFFE080
                        // gives 0xFFFE00AC, xor 0xFFFE2000 gives 0x20AC.
                        val codePoint =
                            (b3 xor 0xfffe1f80.toInt()) xor (b2 shl 6) xor (b shl 12)

                        if (codePoint < 0x800) {
                            // Malformed: 3-byte sequence should represent codePoints >= 0x800
                            charArray[pos++] = REPLACEMENT_CHAR
                        } else if (codePoint in 0xd800..0xdfff) {
                            // Malformed: codePoint must not be a low/high surrogate
                            charArray[pos++] = REPLACEMENT_CHAR
                        } else {
                            charArray[pos++] = codePoint.toChar()
                        }
                        i += 3
                    }
                }
            } else if (b shr 3 == -2) { // 0xf0 == 4 byte
                if (endIndex <= i + 3) {
                    charArray[pos++] = REPLACEMENT_CHAR
                    // As in the 3-byte case, but up to two continuation bytes after the lead are
                    // covered by the one U+FFFD.
                    i++
                    if (endIndex > i && (this[i].toInt() and 0xc0) == 0x80) {
                        i++
                        if (endIndex > i && (this[i].toInt() and 0xc0) == 0x80)
                            i++
                    }
                    continue
                }

                val b2 = this[i + 1].toInt()
                if ((b2 and 0xc0) != 0x80) { // 0x80 == 10xx.xxxx
                    charArray[pos++] = REPLACEMENT_CHAR
                    i++
                } else {
                    val b3 = this[i + 2].toInt()
                    if ((b3 and 0xc0) != 0x80) {
                        charArray[pos++] = REPLACEMENT_CHAR
                        i += 2
                    } else {
                        val b4 = this[i + 3].toInt()
                        if ((b4 and 0xc0) != 0x80) {
                            charArray[pos++] = REPLACEMENT_CHAR
                            i += 3
                        } else {
                            // The mask clears sign extension and prefix bits the same way, leaving
                            // up to 21 bits, so the upper range check below is needed.
                            val codePoint =
                                (b4 xor 0x381f80) xor (b3 shl 6) xor (b2 shl 12) xor (b shl 18)

                            if (codePoint > 0x10ffff) {
                                // Malformed: codePoint must be between U+0000..U+10FFFF
                                charArray[pos++] = REPLACEMENT_CHAR
                            } else if (codePoint in 0xd800..0xdfff) {
                                // Malformed: codePoint must not be a low/high surrogate
                                charArray[pos++] = REPLACEMENT_CHAR
                            } else if (codePoint >= 0x10000) {
                                // Supplementary codePoint representation
                                if (codePoint == 0xfffd) {
                                    // Replacing with single replacement character
                                    charArray[pos++] = REPLACEMENT_CHAR
                                } else {
                                    // High surrogate followed by low surrogate
                                    charArray[pos++] = ((codePoint ushr 10) + 0xd7c0).toChar()
                                    // With the line above, 0x1F600 gives (0x7D + 0xD7C0) = 0xD83D
                                    // and 0xDC00 or 0x200 = 0xDE00; adding 0xD7C0 also takes away
                                    // the 0x10000 offset.
                                    charArray[pos++] = 0xdc00.or(codePoint and 0x3ff).toChar()
                                }
                            } else {
                                // Malformed: 4-byte sequence should represent codePoints >= 0x10000
                                charArray[pos++] = REPLACEMENT_CHAR
                            }
                            i += 4
                        }
                    }
                }
            } else {
                // Reached for a stray 10xxxxxx continuation byte or a 11111xxx lead; each such
                // byte gives its own U+FFFD.
                charArray[pos++] = REPLACEMENT_CHAR
                i++
            }
        }

        // Multi-byte sequences give fewer chars than bytes, so pos can be below the buffer length,
        // and only the filled prefix is copied.
        return String(charArray, 0, pos)
    }
