/*
 * Checks whether a chosen video can be played and either shows a short unavailable toast or hands
 * the video and its metadata on to the stream handler. The class is used as a function that takes
 * a video id, so a caller can pass an instance wherever a `(String) -> Unit` click callback is
 * expected. It reads from the fixed `meta` and the season and episode labels it was built with,
 * and it keeps no state between calls.
 */
package app.ui.detail

import android.content.Context
import android.widget.Toast
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.Meta
import com.sysalin.tv.domain.model.resolveContentLanguage
import stream.badge.PlaybackAvailability

class PlaybackLaunchAction(
    val playbackResolver: PlaybackAvailability,
    val meta: Meta,
    val context: Context,
    val onStreamSelected: PlaybackHandler,
    val seasonLabel: String,
    val episodeLabel: String,
    val actionType: Int,
) : (String) -> Unit {
    /**
     * Takes the id of the video the user picked; the `Meta` content id is sent alongside it as a
     * separate argument.
     */
    override fun invoke(videoId: String) {
        // Every branch runs the same availability check and the same handler call, so the value of
        // `actionType` does not change the outcome.
        when (actionType) {
            0 -> {
                // The check gets `video = null`, so only the type, the picked video id and the
                // content id can affect availability here.
                if (!playbackResolver.isAvailable(
                        type = meta.apiType,
                        videoId = videoId,
                        contentId = meta.id,
                        video = null
                    )) {
                    // The user only sees this toast, and `onStreamSelected` is not called for an
                    // unavailable id.
                    Toast.makeText(context, R.string.playback_unavailable_message, Toast.LENGTH_SHORT).show()
                } else {
                    // The arguments are positional, so their order must match the parameter order
                    // of `PlaybackHandler`; the nulls fill slots this caller has no values for.
                    onStreamSelected.invoke(
                        videoId,
                        meta.apiType,
                        meta.id,
                        meta.name,
                        meta.poster,
                        meta.backdropUrl,
                        meta.logo,
                        null,
                        null,
                        null,
                        seasonLabel,
                        episodeLabel,
                        null,
                        meta.resolveContentLanguage()
                    )
                }
            }

            1 -> {
                if (!playbackResolver.isAvailable(
                        type = meta.apiType,
                        videoId = videoId,
                        contentId = meta.id,
                        video = null
                    )) {
                    Toast.makeText(context, R.string.playback_unavailable_message, Toast.LENGTH_SHORT).show()
                } else {

                    onStreamSelected.invoke(
                        videoId,
                        meta.apiType,
                        meta.id,
                        meta.name,
                        meta.poster,
                        meta.backdropUrl,
                        meta.logo,
                        null,
                        null,
                        null,
                        seasonLabel,
                        episodeLabel,
                        null,
                        meta.resolveContentLanguage()
                    )
                }
            }

            else -> {
                if (!playbackResolver.isAvailable(
                        type = meta.apiType,
                        videoId = videoId,
                        contentId = meta.id,
                        video = null
                    )) {
                    Toast.makeText(context, R.string.playback_unavailable_message, Toast.LENGTH_SHORT).show()
                } else {
                    onStreamSelected.invoke(
                        videoId,
                        meta.apiType,
                        meta.id,
                        meta.name,
                        meta.poster,
                        meta.backdropUrl,
                        meta.logo,
                        null,
                        null,
                        null,
                        seasonLabel,
                        episodeLabel,
                        null,
                        meta.resolveContentLanguage()
                    )
                }
            }
        }
    }
}
