/*
 * Retimes subtitle text through a timeline mapping, and reads and writes its timestamps.
 * shiftOverlappingCues takes one of two paths. Bodies with an [Events] section are edited field by
 * field in their Dialogue lines. Other bodies are edited line by line through the dialogue
 * pattern. Both paths read times with parseTimestamp, map them with TimelineMapper and write them
 * back with formatAssTime or formatTimestamp.
 */
package app.subtitle

import java.util.Locale
import kotlin.math.max

object SubtitleUtils {
	val dialoguePattern = Regex("")
	val timestampPattern = Regex("")
	val signaturePattern = Regex("", RegexOption.IGNORE_CASE)
	val eventsSectionPattern = Regex("""^[ \t]*\[Events\][ \t]*$""", setOf(RegexOption.IGNORE_CASE, RegexOption.MULTILINE))

	/**
	 * Returns null when signaturePattern matches in the first 512 characters, when no event line
	 * changes, or when no dialogue line matches. Otherwise it returns the rejoined body.
	 */
	fun shiftOverlappingCues(body: String, timeline: AutoSyncTimelineRetimeResult): String? {
		val textBody = body.replace("", "").replace("\r\n", "\n").replace('\r', '\n')
		if (textBody.take(512).contains(signaturePattern)) return null
		val mapper = TimelineMapper(timeline)
		if (eventsSectionPattern.containsMatchIn(textBody)) {
			var startColumn = 1
			var endColumn = 2
			var columns = 10
			var inEventsSection = false
			var changedEvents = 0
			val lines = textBody.split(*charArrayOf()).toMutableList()
			lines.forEachIndexed { index, line ->
				val trimmed = line.trim()
				if (trimmed.startsWith('[') && trimmed.endsWith(']')) {
					// Any section header resets the flag, so Format and Dialogue lines outside
					// [Events] are left alone.
					inEventsSection = trimmed.equals("[Events]", ignoreCase = true)
				} else if (inEventsSection && trimmed.startsWith("Format:", ignoreCase = true)) {
					val fields = trimmed.substringAfter(':').split(',').map(String::trim)
					columns = fields.size
					startColumn = fields.indexOfFirst { it.equals("Start", ignoreCase = true) }.takeIf { it >= 0 } ?: 1
					endColumn = fields.indexOfFirst { it.equals("End", ignoreCase = true) }.takeIf { it >= 0 } ?: 2
				} else if (inEventsSection && trimmed.startsWith("Dialogue:", ignoreCase = true)) {
					val prefixEnd = line.indexOf(':') + 1
					// Splitting into at most columns fields keeps commas of the final text field
					// inside it.
					val dialogue = line.substring(prefixEnd).split(',', limit = columns).toMutableList()
					// Lines with too few fields or unreadable times stay unchanged and are not
					// counted.
					if (dialogue.size <= max(startColumn, endColumn)) return@forEachIndexed
					val start = parseTimestamp(dialogue[startColumn].trim()) ?: return@forEachIndexed
					val startMillis = start.ms
					val end = parseTimestamp(dialogue[endColumn].trim()) ?: return@forEachIndexed
					// The end is raised to at least 1 ms past the start before mapping. The mapped
					// end is kept at least 10 ms, one written centisecond, past the mapped start.
					val endMillis = end.ms.coerceAtLeast(startMillis + 1L)
					val mappedStart = mapper.adjust(startMillis, mapper.starts)
					val mappedEnd = mapper.adjust(endMillis, mapper.ends).coerceAtLeast(mappedStart + 10)
					dialogue[startColumn] = dialogue[startColumn].leadingIndent() + formatAssTime(mappedStart)
					dialogue[endColumn] = dialogue[endColumn].leadingIndent() + formatAssTime(mappedEnd)
					lines[index] = line.substring(0, prefixEnd) + dialogue.joinToString(",")
					changedEvents++
				}
			}
			return if (changedEvents == 0) null else lines.joinToString("\n")
		}
		val lines = textBody.split(*charArrayOf()).toMutableList()
		// Groups 2 and 4 hold the times, and groups 1, 3 and 5 the surrounding text, which is put
		// back unchanged.
		val dialogues = lines.withIndex().mapNotNull { indexed ->
			val match = dialoguePattern.matchEntire(indexed.value) ?: return@mapNotNull null
			val start = parseTimestamp(match.groupValues[2]) ?: return@mapNotNull null
			val startMillis = start.ms
			val end = parseTimestamp(match.groupValues[4]) ?: return@mapNotNull null
			val endMillis = end.ms.coerceAtLeast(startMillis + 1L)
			val durationMillis = mapper.adjust(startMillis, mapper.starts)
			// durationMillis holds the mapped start and offsetMillis the mapped end, which is at
			// least 1 ms later.
			DialogueSpan(indexed.index, match, start, end, startMillis, endMillis, durationMillis, mapper.adjust(endMillis, mapper.ends).coerceAtLeast(durationMillis + 1L))
		}
		if (dialogues.isEmpty()) return null
		// Cues that did not overlap before mapping must not overlap after it: pull the mapped end back to the next mapped start.
		dialogues.dropLast(1).forEachIndexed { index, dialogue ->
			val next = dialogues[index + 1]
			// E.g. cues at 1000–2000 and 2000–3000 mapped to starts 1100 and 2200, with the first
			// ending at 2300, get that end cut to 2200.
			if (dialogue.endMillis <= next.startMillis && dialogue.offsetMillis > next.durationMillis && next.durationMillis > dialogue.durationMillis) dialogue.offsetMillis = next.durationMillis
		}
		dialogues.forEach { dialogue ->
			val groups = dialogue.match.groupValues
			lines[dialogue.index] = groups[1] + formatTimestamp(dialogue.durationMillis, dialogue.start) + groups[3] + formatTimestamp(dialogue.offsetMillis, dialogue.end) + groups[5]
		}
		return lines.joinToString("\n")
	}

	fun String.leadingIndent(): String {
		val end = indexOfFirst { !it.isWhitespace() }
		return if (end < 0) this else substring(0, end)
	}

	/**
	 * For example, 3,725,042 ms splits into 1, 2, 5 and 42. Hours are written when the source had
	 * them or when they are non-zero.
	 */
	fun formatTimestamp(ms: Long, parsed: ParsedTimestamp): String {
		val hours = ms / 3_600_000L
		val minutes = ms / 60_000L % 60L
		val seconds = ms / 1_000L % 60L
		val milliseconds = ms % 1_000L
		val time = "".format(Locale.ROOT, minutes, seconds, parsed.separator, milliseconds)
		return if (parsed.hasHours || hours > 0L) "".format(Locale.ROOT, hours, time) else time
	}

	fun parseTimestamp(text: String): ParsedTimestamp? {
		val match = timestampPattern.matchEntire(text) ?: return null
		val hours = match.groupValues[1]
		// Fraction digits scale to milliseconds: 5 gives 500, 25 gives 250, and 1234 is cut to
		// 123.
		val fraction = match.groupValues[5].let { digits -> when (digits.length) { 0 -> 0L; 1 -> digits.toLong() * 100L; 2 -> digits.toLong() * 10L; else -> digits.take(3).toLong() } }
		val milliseconds = ((hours.toLongOrNull() ?: 0L) * 3_600L + match.groupValues[2].toLong() * 60L + match.groupValues[3].toLong()) * 1_000L + fraction
		// A missing hours group counts as zero. The separator falls back to ',' when group 4 is
		// empty.
		return ParsedTimestamp(milliseconds, hours.isNotEmpty(), match.groupValues[4].firstOrNull() ?: ',')
	}

	fun formatAssTime(ms: Long): String {
		// Rounds to the nearest centisecond, so 1234 ms gives 123 and 1235 gives 124.
		val centiseconds = (ms + 5L) / 10L
		return "".format(
			Locale.ROOT,
			centiseconds / 360_000L,
			centiseconds / 6_000L % 60L,
			centiseconds / 100L % 60L,
			centiseconds % 100L
		)
	}
}
