/*
 * Builds the ASS header bytes from the track's second initialization-data entry. It trims trailing
 * zero bytes, then appends an [Events] section and its Format line unless some line already reads
 * [Events], ignoring case and spaces.
 */
package app.subtitle.ass

import androidx.media3.common.Format

object AssFormatHeaders {

    val eventsHeader = "\n[Events]\nFormat: Layer, Start, End, Style, Name, MarginL, MarginR, MarginV, Effect, Text".toByteArray()

    fun extractAssHeader(format: Format): ByteArray {
        val initialData = format.initializationData[1]
        var end = initialData.size
        // Example: bytes A,0,0 leave end at 1.
        while (end > 0 && initialData[end - 1] == 0.toByte()) end--
        val endsBeforeEvents = String(initialData, 0, end)
            .lineSequence()
            .any { line -> line.trim().equals("[Events]", ignoreCase = true) }
        if (endsBeforeEvents) {
            // No copy is made when nothing was trimmed.
            return if (end == initialData.size) initialData else initialData.copyOf(end)
        }
        return initialData.copyOf(end + eventsHeader.size).also {
            eventsHeader.copyInto(it, end, 0, eventsHeader.size)
        }
    }
}
