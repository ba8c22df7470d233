// Only a frame for kinds 6, 9, 13-16, 18-23, 28 and the last branch of app.catalog.MappingLambda
// (MappingLambda.kt) moved aside unchanged: they need names no file of the build declares (see
// leftout.txt); the class and when lines around them are only a frame.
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

class MappingLambda(val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any?
        = when(kind) {
            6 -> {
                val k = value as k
                // A k with a of 3 and text "ab" gives "position 3: 'ab'".
                val str = k.b.invoke() as String
                "position ${k.a}: '$str'"
            }
            9 -> { value as l_2; Unit }
            13 -> { val c = value as j_2; c.c = true; Unit }
            14 -> { val c = value as j_2; c.c = true; Unit }
            // Keeps the first two fields and clears the last two
            15 -> { val auth = value as PrivaViaStoredAuth; auth.copy(token = null, apiKey = null) }
            16 -> { val c = value as j_2; c.c = true; c.a = true; Unit }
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
