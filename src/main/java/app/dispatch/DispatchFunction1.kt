/*
 * Bundles small single-argument functions behind one selector. Most of them build enter and exit
 * transitions for animated content, and those transitions create new instances of this class to
 * compute their vertical slide offsets from the content height. The remaining selectors are null
 * checks, episode mappings, season-number filters and byte-to-hex formatting. The argument is cast
 * to the type each selector expects, so a wrong argument throws ClassCastException.
 */
package app.dispatch

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import app.sync.AddonEpisode
import com.sysalin.tv.data.remote.dto.trakt.TraktSeasonDto
import com.sysalin.tv.data.remote.dto.trakt.TraktShowSeasonProgressDto
import com.sysalin.tv.data.remote.dto.trakt.TraktWatchedShowSeasonDto
import com.sysalin.tv.domain.model.Video
import party.ActiveParty
import party.PartyPreview

// Runs one of several single-argument functions, chosen by [selector].
@Suppress("UNCHECKED_CAST")
class DispatchFunction1(@JvmField val selector: Int) : (Any?) -> Any? {
    override fun invoke(o: Any?): Any? = when (selector) {
        0 -> {
            // The scope is only type-checked, so every content change gets the same transform: a
            // 120 ms fade-in with a scale from half size on a spring (damping ratio 0.5, stiffness
            // 1500), against a 90 ms fade-out.
            o as AnimatedContentTransitionScope<*>
            (fadeIn(tween(120)) + scaleIn(spring(0.5f, 1500.0f), 0.5f)) togetherWith fadeOut(tween(90))
        }
        1 -> {
            // The incoming content slides up from half its height below, via selector 2, and the
            // outgoing content leaves upward by half its height, via selector 3. For a height of
            // 400, it enters at +200 and exits to -200.
            o as AnimatedContentTransitionScope<*>
            (fadeIn(tween(200)) + slideInVertically(tween(240), DispatchFunction1(2) as (Int) -> Int)) togetherWith
                (fadeOut(tween(120)) + slideOutVertically(tween(160), DispatchFunction1(3) as (Int) -> Int))
        }
        2 -> (o as Int) / 2
        // The value is negated before the division and Int division truncates toward zero, so 5
        // gives -2, the same as -(5 / 2).
        3 -> -(o as Int) / 2
        4 -> {
            o as AnimatedContentTransitionScope<*>
            fadeIn(tween(200)) togetherWith fadeOut(tween(150))
        }
        5 -> -(o as Int) / 2
        6 -> {
            o as AnimatedContentTransitionScope<*>
            fadeIn(tween(220)) togetherWith fadeOut(tween(150))
        }
        // The nullable cast lets a null argument return false instead of throwing.
        7 -> (o as ActiveParty?) != null
        8 -> {
            // This gives the same transform as selector 1, because selectors 9 and 5 compute the
            // same offsets as selectors 2 and 3.
            o as AnimatedContentTransitionScope<*>
            (fadeIn(tween(200)) + slideInVertically(tween(240), DispatchFunction1(9) as (Int) -> Int)) togetherWith
                (fadeOut(tween(120)) + slideOutVertically(tween(160), DispatchFunction1(5) as (Int) -> Int))
        }
        9 -> (o as Int) / 2
        10 -> (o as PartyPreview?) != null
        11 -> {
            // The content enters from half its height above, via selector 12, and leaves with a
            // plain 120 ms fade and no slide.
            o as AnimatedContentTransitionScope<*>
            (fadeIn(tween(180)) + slideInVertically(tween(220), DispatchFunction1(12) as (Int) -> Int)) togetherWith
                fadeOut(tween(120))
        }
        12 -> -(o as Int) / 2
        // This gives a tenth of the height and is used by selector 15, so a height of 500 starts
        // the slide 50 pixels below.
        13 -> (o as Int) / 10
        14 -> {
            // Both the fade-in (260 ms) and the fade-in of selector 15 start after a 60 ms delay.
            // The content scales up from 96% while the old content fades out over 140 ms.
            o as AnimatedContentTransitionScope<*>
            (fadeIn(tween(260, 60)) + scaleIn(tween(320), 0.96f)) togetherWith fadeOut(tween(140))
        }
        15 -> {
            o as AnimatedContentTransitionScope<*>
            (fadeIn(tween(240, 60)) + slideInVertically(tween(300), DispatchFunction1(13) as (Int) -> Int)) togetherWith
                fadeOut(tween(140))
        }
        17 -> {
            // A season that is null, zero or negative yields no episode, and so does a missing
            // episode number. A blank id is turned into a null id, so selector 18 falls back to
            // its composed key.
            val video = o as Video
            val seasonNum = video.season?.takeIf { it > 0 }
            val episodeNum = video.episode
            if (seasonNum != null && episodeNum != null) {
                AddonEpisode(seasonNum, episodeNum, video.title, video.id.takeIf { it.isNotBlank() })
            } else {
                null
            }
        }
        18 -> {
            val d = o as AddonEpisode
            // Without an id, the key is built from the season and the episode, so season 2 episode
            // 5 gives "2:5".
            d.id ?: ("${d.season}:${d.episode}")
        }
        // Java's formatter treats a negative Byte as unsigned, so -1 gives "ff" and 10 gives "0a".
        19 -> String.format("%02x", o as Byte)
        21 -> (o as List<*>).size
        // The mask maps the byte onto 0 to 255 before formatting, which gives the same two digits
        // as selector 19, for example "ff" for -1.
        22 -> String.format("%02x", (o as Byte).toInt() and 0xff)
        // This and the next two selectors keep only seasons with a positive number, and a null
        // number counts as 0 and is rejected.
        24 -> ((o as TraktSeasonDto).number ?: 0) > 0
        26 -> ((o as TraktShowSeasonProgressDto).number ?: 0) > 0
        28 -> ((o as TraktWatchedShowSeasonDto).number ?: 0) > 0
        // Selectors 16, 20, 23, 25, 27 and the last branch stand in left-out DispatchFunction1Pending.kt:
        // they need app.fetch, app.sync, app.skip and Trakt DTO names that are not in the build.
        else -> TODO("DispatchFunction1 selector $selector: see DispatchFunction1Pending.kt")
    }
}
