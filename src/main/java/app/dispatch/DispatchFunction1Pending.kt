// Only a frame for selectors of app.dispatch.DispatchFunction1 (DispatchFunction1.kt) moved aside unchanged: they need
// classes that are not in the build (see leftout.txt); the function and when lines around them are only a frame.
package app.dispatch

import app.fetch.CoordinatorConfig
import app.fetch.PluginRequestHook
import app.fetch.SuspendCaseLambda
import app.skip.normalizeSegmentType
import app.sync.EpisodeLabel
import app.sync.EpisodeNumberMapper
import app.sync.SkipInterval
import app.sync.SyncFilter
import com.sysalin.tv.data.remote.dto.trakt.TraktSeasonDto
import com.sysalin.tv.data.remote.dto.trakt.TraktShowSeasonProgressDto
import com.sysalin.tv.data.remote.dto.trakt.TraktWatchedShowEpisodeDto
import com.sysalin.tv.data.remote.dto.trakt.TraktWatchedShowSeasonDto
import io.ktor.client.plugins.api.ClientPluginBuilder

/**
 * Needed for the unchecked generic casts below, such as the ClientPluginBuilder and List casts.
 */
@Suppress("UNCHECKED_CAST")
internal fun DispatchFunction1.invokePending(o: Any?): Any? = when (selector) {
        // The coordinator is read once from the plugin config, and the request hook and the
        // response hook both get that same reference. The branch returns Unit.
        16 -> {
            val builder = o as ClientPluginBuilder<CoordinatorConfig>
            val coordinatorRef = builder.pluginConfig.coordinator
            builder.onRequest(PluginRequestHook(coordinatorRef, null))
            builder.onResponse(SuspendCaseLambda(0, coordinatorRef, null))
            Unit
        }
        20 -> {
            val list = o as List<SkipInterval>
            // Counts distinct normalized segment types. A null from normalizeSegmentType is
            // dropped. For example, types normalizing to intro, intro and null give 1.
            list.mapNotNull { normalizeSegmentType(it.type) }.toSet().size
        }
        // Formats the label as its name, a colon and a space, then its value.
        23 -> {
            val label = o as EpisodeLabel
            "${label.name}: ${label.value}"
        }
        // Null episodes are treated as an empty list, and the result is a lazy Sequence that maps
        // nothing until it is read.
        25 -> {
            val s = o as TraktSeasonDto
            (s.episodes ?: emptyList()).asSequence().mapNotNull(CapturingDispatchFunction(s, 1))
        }
        27 -> {
            val s = o as TraktShowSeasonProgressDto
            val season = s.number
            // A null season number gives an empty sequence, because the mapper is built with the
            // season number.
            if (season != null) {
                (s.episodes ?: emptyList()).asSequence().mapNotNull(EpisodeNumberMapper(season, 1))
            } else {
                emptySequence()
            }
        }
        else -> {
            val s = o as TraktWatchedShowSeasonDto
            val season = s.number
            // Episodes are first filtered by SyncFilter(6), then mapped with the season number,
            // with 0 as the mapper's second argument where selector 27 uses 1.
            if (season != null) {
                (s.episodes ?: emptyList()).asSequence()
                    .filter(SyncFilter(6) as (TraktWatchedShowEpisodeDto) -> Boolean)
                    .mapNotNull(EpisodeNumberMapper(season, 0))
            } else {
                emptySequence()
            }
        }
    }
