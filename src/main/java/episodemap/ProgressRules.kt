package episodemap

import app.tracking.IdParser
import com.sysalin.tv.domain.model.WatchProgress
import com.sysalin.tv.domain.model.WatchedItem

/** True for a content id that names no id a tracking service can match (IMDb, TMDB, TVDB, Trakt, ...). */
fun isUnknownContentId(contentId: String): Boolean = IdParser.parse(contentId) == app.tracking.TrackingExternalIds()

/** True when [progress] is past its completion threshold, so episode [episodeId] counts as watched. */
fun isFinishedWatching(progress: WatchProgress, episodeId: Long): Boolean = progress.isCompleted()

/** The time [days] days before [nowMs]; null for 0 days (no limit). */
fun timestampDaysAgo(days: Int, nowMs: Long): Long? = if (days <= 0) null else nowMs - days * 86_400_000L

/** True for a watched item that is an episode (it has a season and a number). */
fun isEpisodeItem(item: WatchedItem): Boolean = item.season != null && item.episode != null
