/*
 * Function object that returns a Boolean, typed Any?, telling whether a value's key is in keys;
 * kind chooses how the value is cast and keyed.
 */
package app.sync

import app.home.NextUpEntry
import com.sysalin.tv.domain.model.WatchProgress

// kind selects which element type is tested against the key set
class WatchedKeyFilter(val kind: Int, val keys: Set<String>) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        return when (kind) {
            0 -> {
                // Kind 0 expects a map entry; any other input throws ClassCastException.
                val (_, progress) = value as Map.Entry<String, WatchProgress>
                // Matches only finished trakt_playback episodes, e.g. contentId tt1, season 2,
                // episode 5 gives key tt1_s2e5.
                progress.source == "trakt_playback" && !progress.isInProgress() &&
                    progress.season != null && progress.episode != null &&
                    keys.contains("${progress.contentId}_s${progress.season}e${progress.episode}")
            }
            1 -> keys.contains((value as NextUpEntry).info.contentId)
            // Kind 2 and any unknown kind both test the value as a String.
            2 -> keys.contains(value as String)
            else -> keys.contains(value as String)
        }
    }
}
