package app.player

import androidx.media3.common.text.Cue

/**
 * The hearing-impaired (SDH) notes taken off subtitle lines, as the "strip SDH" setting asks: sounds in
 * brackets or parentheses and a speaker's name in capitals before a colon; a line left empty goes, and so
 * does a cue left without text.
 */
object CueTextFilter {
    val pattern = Regex("""\[[^\]]*]|\([^)]*\)|^[ \t]*[-‐]?[ \t]*[A-Z][A-Z0-9 .'’-]*:[ \t]*""", RegexOption.MULTILINE)

    fun filterCues(cues: List<Cue>): List<Cue> = cues.mapNotNull { cue ->
        val text = cue.text ?: return@mapNotNull cue
        val kept = text.toString().replace(pattern, "").lines().map { it.trim() }.filter { it.isNotEmpty() }
        if (kept.isEmpty()) null else cue.buildUpon().setText(kept.joinToString("\n")).build()
    }
}
