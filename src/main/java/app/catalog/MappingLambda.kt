package app.catalog

import app.settings.mapping.a_2
import app.bellebex.VideoFileSelector
import app.privavia.PrivaViaStoredAuth
import app.privavia.parseIxrivoEpisodeList
import cd.q0_2
import cd.x0
import com.sysalin.tv.data.remote.dto.RealBellebexTorrentFileDto
import dd.j_2
import e3.b0_2
import e3.d0_2
import app.ime.l_2
import tc.k
import java.util.Locale

/**
 * kind picks one unrelated mapping; value must have the type cast in that branch or a
 * ClassCastException is thrown, and every kind above 28 takes the last branch.
 */
class MappingLambda(val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any?
        = when(kind) {
            0 -> { b0_2.g(value as d0_2, 0); Unit }
            1 -> { b0_2.g(value as d0_2, 0); Unit }
            // These branches only check that value is a Long and return Unit.
            2 -> { value as Long; Unit }
            3 -> { value as Long; Unit }
            4 -> { value as Long; Unit }
            5 -> { value as Long; Unit }
            6 -> {
                val k = value as k
                // A k with a of 3 and text "ab" gives "position 3: 'ab'".
                val str = k.b.invoke() as String
                "position ${k.a}: '$str'"
            }
            7 -> { value as Long; Unit }
            8 -> { value as List<*>; Unit }
            9 -> { value as l_2; Unit }
            10 -> {
                val key = value as String
                key.contains("dropped")
            }
            11 -> {
                val key = value as String
                // Unlike the other keys, "journal_at" must match exactly.
                key.contains("watched") || key == "journal_at"
            }
            12 -> {
                val key = value as String
                key.contains("paused")
            }
            13 -> { val c = value as j_2; c.c = true; Unit }
            14 -> { val c = value as j_2; c.c = true; Unit }
            // Keeps the first two fields and clears the last two
            15 -> { val auth = value as PrivaViaStoredAuth; auth.copy(token = null, apiKey = null) }
            16 -> { val c = value as j_2; c.c = true; c.a = true; Unit }
            17 -> { value as PrivaViaStoredAuth; PrivaViaStoredAuth() }
            18 -> {
                val body = value as String
                parseIxrivoEpisodeList(body, forceSeasonZeroHide = false)
            }
            19 -> {
                val body = value as String
                // Differs from kind 18 only by forcing season zero to be hidden.
                parseIxrivoEpisodeList(body, forceSeasonZeroHide = true)
            }
            20 -> { val c = value as j_2; c.c = true; c.a = true; Unit }
            21 -> {
                val sem = value as a_2
                sem.a("days", q0_2.b, emptyList(), false)
                Unit
            }
            22 -> {
                val sem = value as a_2
                sem.a("months", q0_2.b, emptyList(), false)
                Unit
            }
            23 -> {
                val sem = value as a_2
                sem.a("nanoseconds", x0.b, emptyList(), false)
                Unit
            }
            24 -> {
                val source = value as String
                source.lowercase().replaceFirstChar { it.titlecase() }
            }
            25 -> {
                val id = value as String
                // Locale.US keeps the case mapping the same on every device locale. "hBO" becomes
                // "Hbo", and a blank id is returned unchanged.
                val normalized = id.takeIf { it.isNotBlank() }
                    ?.lowercase(Locale.US)
                    ?.replaceFirstChar { char ->
                        if (char.isLowerCase()) char.titlecase(Locale.US) else char.toString()
                    }
                normalized ?: id
            }
            26 -> {
                val name = value as String
                // Escaping makes the name match literally, so characters like "." or "(" in it are
                // not read as regex syntax.
                Regex.escape(name)
            }
            27 -> {
                val host = value as String
                host.lowercase()
            }
            28 -> {
                val file = value as RealBellebexTorrentFileDto
                // A file with no path maps to "" rather than null.
                file.path ?: ""
            }
            else -> {
                val file = value as RealBellebexTorrentFileDto
                VideoFileSelector.isVideoFile(file.displayName())
            }
        }
}
