package app.player

/**
 * The lenient parser used when no Media3 parser reads a sidecar file: any line holding
 * "start --> end" (SubRip or WebVTT timing, loose about separators and digits) times the lines after
 * it up to a blank line, and SSA/ASS Dialogue lines give their Start, End and Text fields. Markup
 * (HTML tags, ASS override blocks) is dropped and ASS line breaks become new lines.
 */
object LenientSubtitleParser {
    private val timing = Regex("""((?:\d+:)?\d{1,2}:\d{1,2}(?:[,.:]\d{1,3})?)\s*-+>\s*((?:\d+:)?\d{1,2}:\d{1,2}(?:[,.:]\d{1,3})?)""")
    private val htmlTag = Regex("<[^>]*>")
    private val assOverride = Regex("""\{[^}]*\}""")

    fun parse(text: String, sourceUrl: String): List<SubtitleSyncCue> {
        val lines = text.replace("\r\n", "\n").replace('\r', '\n').split('\n')
        val dialogue = lines.filter { it.trimStart().startsWith("Dialogue:", ignoreCase = true) }
        val cues = if (dialogue.isNotEmpty()) parseAss(lines, dialogue) else parseTimed(lines)
        // In start order, as the cue comparator (SortComparator, its SubtitleSyncCue case) has them.
        return cues.sortedWith(SortComparator(6))
    }

    private fun parseTimed(lines: List<String>): List<SubtitleSyncCue> {
        val cues = ArrayList<SubtitleSyncCue>()
        var index = 0
        while (index < lines.size) {
            val match = timing.find(lines[index++]) ?: continue
            val start = toMs(match.groupValues[1]) ?: continue
            val end = toMs(match.groupValues[2]) ?: continue
            val body = ArrayList<String>()
            while (index < lines.size && lines[index].isNotBlank() && timing.find(lines[index]) == null) {
                body += lines[index++].replace(htmlTag, "").trim()
            }
            cues += SubtitleSyncCue(start, end, body.joinToString("\n"))
        }
        return cues
    }

    private fun parseAss(lines: List<String>, dialogue: List<String>): List<SubtitleSyncCue> {
        // The Format line of [Events] names the columns; the usual order is the fallback.
        val format = lines.firstOrNull { it.trimStart().startsWith("Format:", ignoreCase = true) && it.contains("Text", ignoreCase = true) }
            ?.substringAfter(':')?.split(',')?.map { it.trim().lowercase() }
            ?: listOf("layer", "start", "end", "style", "name", "marginl", "marginr", "marginv", "effect", "text")
        val startColumn = format.indexOf("start").takeIf { it >= 0 } ?: 1
        val endColumn = format.indexOf("end").takeIf { it >= 0 } ?: 2
        val textColumn = format.indexOf("text").takeIf { it >= 0 } ?: (format.size - 1)
        return dialogue.mapNotNull { line ->
            val fields = line.substringAfter(':').split(',', limit = textColumn + 1)
            if (fields.size <= textColumn) return@mapNotNull null
            val start = toMs(fields[startColumn].trim()) ?: return@mapNotNull null
            val end = toMs(fields[endColumn].trim()) ?: return@mapNotNull null
            val body = fields[textColumn].replace(assOverride, "").replace("\\N", "\n").replace("\\n", "\n").replace("\\h", " ").trim()
            SubtitleSyncCue(start, end, body)
        }
    }

    /** h:mm:ss.cc, hh:mm:ss,mmm or mm:ss.mmm to milliseconds; a fraction is read as decimal digits. */
    private fun toMs(stamp: String): Long? {
        val parts = stamp.split(':', ',', '.')
        val hasFraction = stamp.contains(',') || stamp.contains('.') || parts.size == 4
        val fraction = if (hasFraction) parts.last() else null
        val clock = if (hasFraction) parts.dropLast(1) else parts
        if (clock.size !in 2..3) return null
        val numbers = clock.map { it.toLongOrNull() ?: return null }
        val seconds = numbers.fold(0L) { acc, n -> acc * 60 + n }
        val millis = fraction?.let { (("0." + it).toDoubleOrNull() ?: return null) * 1000 }?.toLong() ?: 0L
        return seconds * 1000 + millis
    }
}
