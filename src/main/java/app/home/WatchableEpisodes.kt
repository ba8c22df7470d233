package app.home

import com.sysalin.tv.domain.model.Meta
import com.sysalin.tv.domain.model.Video

/**
 * The title's episodes that can be watched now, in season and episode order: the videos that
 * [CwMetaSummary.getAvailableVideos] keeps (numbered, aired and available, specials and seasons
 * not yet started left out).
 */
fun Meta.watchableEpisodes(): List<Video> {
    val summary = CwMetaSummary(
        id, name, poster, background, logo, description, genres, releaseInfo, imdbRating, language, country,
        videos.mapTo(ArrayList()) {
            CwVideoSummary(it.id, it.title, it.released, it.thumbnail, it.season, it.episode, it.overview, it.available, it.rating?.toDouble())
        },
    )
    val available = summary.getAvailableVideos().mapTo(HashSet()) { it.id }
    return videos.filter { it.id in available }.sortedWith(compareBy({ it.season }, { it.episode }))
}
