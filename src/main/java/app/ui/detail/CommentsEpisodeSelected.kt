/*
 * Detail event carrying the episode video picked for comments; equals and hashCode use only that
 * video, so events for equal videos compare equal.
 */
package app.ui.detail

import com.sysalin.tv.domain.model.Video

class CommentsEpisodeSelected(
    val video: Video
): DetailEvent() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CommentsEpisodeSelected) return false
        if (video != other.video) return false
        return true
    }

    override fun hashCode(): Int {
        return video.hashCode()
    }

    override fun toString(): String {
        return "OnCommentsEpisodeSelected(video=$video)"
    }

}
