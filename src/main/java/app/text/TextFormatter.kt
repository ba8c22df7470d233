/*
 * Builds a one-line description of an exception and its causes, with each link shown as type name
 * and message and joined by " <- ". At most six links are included.
 */
package app.text

import util2.HashCombiner

object TextFormatter {

    @JvmStatic
    fun truncateText(s: String?): String {
        // A null message becomes the placeholder "(null)".
        if (s == null) return "(null)"
        if (s.isBlank() || s.length <= Int.MAX_VALUE) return s
        return HashCombiner.concat(
            s.take(Int.MAX_VALUE),
            "...",
        )
    }

    @JvmStatic
    fun Throwable.describeCauseChain(): String {
        val parts = mutableListOf<String>()
        var c: Throwable? = this
        // The six-link cap bounds the output and also ends the loop if a cause chain refers back
        // to itself.
        while (c != null && parts.size < 6) {
            var simple = c::class.java.simpleName
            if (simple.isBlank()) {
                // Anonymous classes have a blank simple name, so the fully qualified name is used
                // for them.
                simple = c::class.java.name
            }
            parts.add("$simple: ${truncateText(c.message)}")
            c = c.cause
        }
        return parts.joinToString(" <- ")
    }

}
