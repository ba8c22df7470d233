package app.ixrivo

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The last-activity times Ixrivo reports, per media kind; a sync compares them to the stored ones. */
@Serializable(with = IxrivoActivitiesSerializer::class)
@SerialName("com.sysalin.tv.data.ixrivo.IxrivoActivities")
data class IxrivoActivities(
    val all: String? = null,
    val settings: IxrivoActivitySettings = IxrivoActivitySettings(),
    @SerialName("tv_shows") val tvShows: IxrivoActivityDomain = IxrivoActivityDomain(),
    val movies: IxrivoActivityDomain = IxrivoActivityDomain(),
    val anime: IxrivoActivityDomain = IxrivoActivityDomain(),
) {
    /** The activity times of one media kind (ListMergeKt compares them per kind). */
    fun forType(type: IxrivoMediaType): IxrivoActivityDomain = when (type) {
        IxrivoMediaType.SHOWS -> tvShows
        IxrivoMediaType.MOVIES -> movies
        IxrivoMediaType.ANIME -> anime
    }
}
