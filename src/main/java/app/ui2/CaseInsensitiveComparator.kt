/*
 * Orders strings by their Locale.ROOT lowercase forms, so strings that differ only in letter case
 * compare equal.
 */
package app.ui2

import java.util.Locale

class CaseInsensitiveComparator : Comparator<String> {
    override fun compare(first: String, second: String): Int {
        val left = first.lowercase(Locale.ROOT)
        val right = second.lowercase(Locale.ROOT)
        return compareValues(left, right)
    }
}
