/*
 * Handles a click on a video: if the video can be played for this meta, it passes the video's and
 * meta's details to the play callback; otherwise it shows a short toast and stops.
 */
package app.ui.detail

import android.content.Context
import android.widget.Toast
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.Meta
import com.sysalin.tv.domain.model.Video
import com.sysalin.tv.domain.model.resolveContentLanguage
import kotlin.jvm.functions.Function14
import stream.badge.PlaybackAvailability

class PlayClickHandler(
    private val availability: PlaybackAvailability,
    private val meta: Meta,
    private val context: Context,
    private val onPlay: Function14<String, String, String, String, String?, String?, String?, Int?, Int?, String?, Any?, Any?, Int?, String?, Unit>
) : Function1<Video, Unit> {

    override fun invoke(video: Video) {
        // The check takes the meta's API type and id, the video id and the video itself.
        if (!availability.isAvailable(meta.apiType, video.id, meta.id, video)) {
            Toast.makeText(context, R.string.playback_unavailable_message, Toast.LENGTH_SHORT).show()
            return
        }
        // The image is the video thumbnail, or the meta poster if that is null; a non-numeric
        // runtime becomes null; both slots after the title are always null.
        onPlay(
            video.id,
            meta.apiType,
            meta.id,
            meta.name,
            video.thumbnail ?: meta.poster,
            meta.backdropUrl,
            meta.logo,
            video.season,
            video.episode,
            video.title,
            null,
            null,
            video.runtime?.toIntOrNull(),
            meta.resolveContentLanguage()
        )
    }
}
