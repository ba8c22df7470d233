/*
 * Thin stateless wrappers over Kotlin's String, CharSequence, StringBuilder and ByteArray helpers
 * for searching, padding, replacing, splitting, substrings and UTF-8 conversion. Several take a
 * bitmask whose set bits swap a passed argument for the library default, and others fix a
 * delimiter, pad character or case mode.
 */
package kotlin.text

import replacement.ReplacementText
import kotlin.random.Random

/**
 * Valid indices 0 until length; empty range for an empty string.
 */
fun String.A(): IntRange = indices

fun String.A0(): List<Char> = toList()

// A set 2 bit in mask falls back to start index 0
fun CharSequence.B(char: Char, startIndex: Int, mask: Int): Int {
    return indexOf(char, startIndex = if (mask and 2 != 0) 0 else startIndex, ignoreCase = false)
}

/**
 * Parses base 16, e.g. "ff" gives 255; null for empty, non-hex or out-of-range input.
 */
fun String.B0(): Long? = toLongOrNull(16)

// Set bits in mask fall back to start index 0 (2) and case-sensitive search (4)
fun CharSequence.C(string: String, startIndex: Int, ignoreCase: Boolean, mask: Int): Int {
    return indexOf(
        string,
        startIndex = if (mask and 2 != 0) 0 else startIndex,
        ignoreCase = if (mask and 4 != 0) false else ignoreCase
    )
}

fun String.C0(): MutableList<Char> = toMutableList()

fun CharSequence.D(chars: CharArray, startIndex: Int): Int {
    return indexOfAny(chars, startIndex = startIndex)
}

fun String.D0(): CharSequence = trimEnd()

// A set 2 bit in mask falls back to searching from the last index
fun E(startIndex: Int, mask: Int, original: String, target: String): Int {
    // Searches backward from startIndex, e.g. target "a" in "abca" from index 2 gives 0.
    return original.lastIndexOf(
        target,
        startIndex = if (mask and 2 != 0) original.lastIndex else startIndex,
        ignoreCase = false
    )
}

fun String.E0(): String = trimMargin()

// A set 2 bit in mask falls back to searching from the last index
fun String.F(char: Char, startIndex: Int, mask: Int): Int {
    return lastIndexOf(char, startIndex = if (mask and 2 != 0) lastIndex else startIndex, ignoreCase = false)
}

fun String.G(chars: CharArray): Int = lastIndexOfAny(chars)

fun String.H(): List<String> = lines()

/**
 * Pads on the right with that character up to length 6; longer strings come back unchanged.
 */
fun String.I(): String = padEnd(6, '\u2013')

/**
 * Left-pads with zeros, e.g. width 4 and "7" give "0007".
 */
fun J(width: Int, string: String): String = string.padStart(width, '0')

fun CharSequence.K(random: Random.Default): Char = random(random)

/**
 * Compares length chars of original from thisOffset with other from 0, ignoring case, e.g.
 * "xxABC", 2, "abc", 3 gives true.
 */
fun L(thisOffset: Int, length: Int, original: String, other: String): Boolean {
    return original.regionMatches(thisOffset, other, 0, length, ignoreCase = true)
}

fun String.M(thisOffset: Int, otherOffset: Int, other: String, length: Int): Boolean {
    return regionMatches(thisOffset, other, otherOffset, length)
}

fun String.N(prefix: String): String = removePrefix(prefix)

/**
 * Keeps the first char and drops up to endExclusive, e.g. 3 and "abcde" give "ade"; endExclusive
 * below 1 throws.
 */
fun O(endExclusive: Int, string: String): CharSequence = string.removeRange(1, endExclusive)

fun String.P(suffix: String): String = removeSuffix(suffix)

/**
 * Strips a double quote only when one sits at both ends, so a lone leading quote stays.
 */
fun String.Q(): String = removeSurrounding("\"")

fun String.R(): String = removeSurrounding("[", "]")

fun S(count: Int, string: String): String = string.repeat(count)

fun String.T(oldValue: String, newValue: String): String {
    return replace(oldValue, newValue, ignoreCase = true)
}

fun String.U(oldChar: Char, newChar: Char): String = replace(oldChar, newChar)

fun String.V(oldValue: String, newValue: String): String = replace(oldValue, newValue)

/**
 * Drops everything after the first '?', keeping the '?' itself, e.g. "a?b=1" gives "a?"; no '?'
 * leaves it unchanged.
 */
fun String.W(): String {
    return replaceAfter('?', "")
}

/**
 * Drops everything before the last '/', keeping the slash, e.g. "a/b/c" gives "/c".
 */
fun String.X(): String {
    return replaceBeforeLast('/', "")
}

fun String.Y(oldValue: String, newValue: String): String {
    return replaceFirst(oldValue, newValue)
}

fun String.Z(): String = replaceIndent()

fun CharSequence.a0(start: Int, end: Int, replacement: ReplacementText): CharSequence {
    return replaceRange(start, end, replacement)
}

/**
 * The range end is inclusive, e.g. "abcd" with 1..2 and "X" gives "aXd".
 */
fun String.b0(range: IntRange, replacement: String): CharSequence {
    return replaceRange(range, replacement)
}

fun String.c0(): CharSequence = reversed()

fun String.d0(): Char = single()

// A set 4 bit in mask falls back to limit 0
fun CharSequence.e0(vararg delimiters: Char, limit: Int, mask: Int): List<String> {
    // Limit 0 means no limit on the number of pieces.
    return split(*delimiters, ignoreCase = false, limit = if (mask and 4 != 0) 0 else limit)
}

// A set 4 bit in mask falls back to limit 0
fun CharSequence.f0(vararg delimiters: String, limit: Int, mask: Int): List<String> {
    return split(*delimiters, ignoreCase = false, limit = if (mask and 4 != 0) 0 else limit)
}

fun String.g0(vararg delimiters: String): Sequence<String> {
    return splitToSequence(*delimiters)
}

fun h0(startIndex: Int, original: String, prefix: String): Boolean {
    return original.startsWith(prefix, startIndex, ignoreCase = true)
}

fun CharSequence.i0(index: Int): Boolean {
    return startsWith("boundary=", startIndex = index, ignoreCase = true)
}

fun CharSequence.j0(prefix: String): Boolean {
    return startsWith(prefix, ignoreCase = true)
}

fun k0(startIndex: Int, original: String, prefix: String): Boolean {
    return original.startsWith(prefix, startIndex)
}

fun CharSequence.l0(prefix: Char): Boolean = startsWith(prefix)

fun StringBuilder.m(vararg values: String) {
    append(*values)
}

fun m0(prefix: String, sequence: CharSequence, startIndex: Int): Boolean {
    return sequence.startsWith(prefix, startIndex)
}

/**
 * Splits into pieces of size; the last may be shorter, e.g. 2 and "abcde" give ab, cd, e.
 */
fun n(size: Int, string: String): List<String> = string.chunked(size)

fun String.n0(prefix: String): Boolean = startsWith(prefix)

fun StringBuilder.o() {
    clear()
}

fun String.o0(delimiter: String): String {
    // Empty string when delimiter is absent, unlike q0 which returns the whole string.
    return substringAfter(delimiter, missingDelimiterValue = "")
}

fun String.p(other: String): Int {
    return compareTo(other, ignoreCase = true)
}

fun String.p0(delimiter: Char): String = substringAfter(delimiter)

fun CharSequence.q(other: String, ignoreCase: Boolean): Boolean {
    return contains(other, ignoreCase = ignoreCase)
}

fun String.q0(delimiter: String): String = substringAfter(delimiter)

fun CharSequence.r(other: Char): Boolean = contains(other)

fun String.r0(delimiter: String): String {
    // Text after the last delimiter, or empty when absent; t0 returns the whole string instead.
    return substringAfterLast(delimiter, missingDelimiterValue = "")
}

fun CharSequence.s(other: CharSequence): Boolean = contains(other)

fun String.s0(delimiter: Char): String = substringAfterLast(delimiter)

// Set bits in mask fall back to the default start (1) and end (2) index
fun ByteArray.t(startIndex: Int, endIndex: Int, mask: Int): String {
    // Malformed bytes become replacement characters rather than throwing, since the final flag is
    // false.
    return decodeToString(
        if (mask and 1 != 0) 0 else startIndex,
        if (mask and 2 != 0) size else endIndex,
        false
    )
}

fun String.t0(delimiter: String): String = substringAfterLast(delimiter)

/**
 * Throws CharacterCodingException on malformed input such as a lone surrogate.
 */
fun String.u(): ByteArray = encodeToByteArray(throwOnInvalidSequence = true)

fun String.u0(delimiter: Char): String = substringBefore(delimiter)

fun CharSequence.v(suffix: String): Boolean = endsWith(suffix)

fun String.v0(delimiter: String): String = substringBefore(delimiter)

fun String.w(suffix: Char): Boolean = endsWith(suffix)

/**
 * Strips the last dot and what follows, e.g. "a.b.txt" gives "a.b"; no dot gives an empty string.
 */
fun String.w0(): String = substringBeforeLast(".", missingDelimiterValue = "")

fun String.x(suffix: String): Boolean = endsWith(suffix)

fun String.x0(delimiter: Char): String = substringBeforeLast(delimiter)

fun String.y(other: String): Boolean = equals(other)

fun String.y0(delimiter: String): String = substringBeforeLast(delimiter)

fun String.z(): Char = first()

/**
 * Hex parse to Int, e.g. "1A" gives 26; null on invalid or overflowing input.
 */
fun String.z0(): Int? = toIntOrNull(16)
