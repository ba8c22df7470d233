/*
 * Holds a parsed semantic version and orders it: major, minor and patch numerically, then
 * prerelease identifiers, with a version lacking prerelease ranking above one that has them.
 */
package app.update

import kotlin.comparisons.compareValues

data class SemanticVersion(
    val major: Long,
    val minor: Long,
    val patch: Long,
    val prerelease: List<String>
) : Comparable<SemanticVersion> {
    override fun compareTo(other: SemanticVersion): Int {
        compareValues(major, other.major).takeIf { it != 0 }?.let { return it }
        compareValues(minor, other.minor).takeIf { it != 0 }?.let { return it }
        compareValues(patch, other.patch).takeIf { it != 0 }?.let { return it }
        if (prerelease.isEmpty() && other.prerelease.isEmpty()) return 0
        // No prerelease sorts higher, so 1.0.0 beats 1.0.0-beta.
        if (prerelease.isEmpty()) return 1
        if (other.prerelease.isEmpty()) return -1
        val commonSize = minOf(prerelease.size, other.prerelease.size)
        for (index in 0 until commonSize) {
            val current = prerelease[index]
            val incoming = other.prerelease[index]
            val currentIsNumeric = current.all { it.isDigit() }
            val otherIsNumeric = incoming.all { it.isDigit() }
            val comparison = when {
                currentIsNumeric && otherIsNumeric -> {
                    // Numeric identifiers compare by value without number parsing, so long digit
                    // runs cannot overflow: strip leading zeros, then shorter is smaller. For
                    // example, "010" versus "9" becomes "10" versus "9", and the length of 2
                    // against 1 makes 010 larger.
                    val normalizedCurrent = current.trimStart('0').ifEmpty { "0" }
                    val normalizedOther = incoming.trimStart('0').ifEmpty { "0" }
                    compareValues(normalizedCurrent.length, normalizedOther.length)
                        .takeIf { it != 0 }
                        ?: normalizedCurrent.compareTo(normalizedOther)
                }
                // Numeric identifiers rank below alphanumeric ones.
                currentIsNumeric -> -1
                otherIsNumeric -> 1
                else -> current.compareTo(incoming)
            }
            if (comparison != 0) return comparison
        }
        // When all shared identifiers match, the longer list is larger, so alpha.1 ranks above
        // alpha.
        return compareValues(prerelease.size, other.prerelease.size)
    }
}
