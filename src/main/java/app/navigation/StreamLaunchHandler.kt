package app.navigation

import app.catalog.prefetch.StreamPlaybackInfo
import navigation.NavController
import navigation.Navigator
import util2.HashCombiner

/**
 * The autoPlay, manualSelection and startFromBeginning values are fixed at construction and
 * applied to every stream this instance launches.
 */
internal class StreamLaunchHandler(
    private val navigator: Navigator,
    val autoPlay: Boolean,
    val manualSelection: Boolean,
    val startFromBeginning: Boolean,
    private val mode: Int, // 0 navigates without options, any other value marks the addon as pending
) : (StreamPlaybackInfo) -> Unit {
    override fun invoke(info: StreamPlaybackInfo) {
        when (mode) {
            0 -> {
                // A non-null url wins even for torrents; a torrent with a null url uses the info
                // hash instead, and a non-torrent with a null url leaves url null.
                val url = info.url ?: if (info.isTorrent) HashCombiner.prefixed("torrent://", info.infoHash) else null
                if (url != null) {
                    // This branch passes isPendingAddon as false and navigates through
                    // NavController without any options.
                    NavController.navigate(navigator = navigator, route = CatalogRowItem.buildRoute(
                        url = url,
                        title = info.title,
                        streamName = info.streamName,
                        year = info.year,
                        headers = info.headers,
                        contentId = info.contentId,
                        contentType = info.contentType,
                        contentName = info.contentName,
                        poster = info.poster,
                        backdrop = info.backdrop,
                        logo = info.logo,
                        videoId = info.videoId,
                        season = info.season,
                        episode = info.episode,
                        episodeTitle = info.episodeTitle,
                        bingeGroup = info.bingeGroup,
                        isPendingAddon = false,
                        autoPlay = autoPlay,
                        manualSelection = manualSelection,
                        filename = info.filename,
                        videoHash = info.videoHash,
                        videoSize = info.videoSize,
                        startFromBeginning = startFromBeginning,
                        addonName = info.addonName,
                        addonLogo = info.addonLogo,
                        streamDescription = info.streamDescription,
                        infoHash = info.infoHash,
                        fileIdx = info.fileIdx,
                        sources = info.sources,
                        contentLanguage = info.contentLanguage,
                        profileId = info.profileId,
                        audioDelayMs = info.audioDelayMs,
                        audioDelayLanguage = info.audioDelayLanguage
                    ))
                }
            }
            else -> {
                val url = info.url ?: if (info.isTorrent) HashCombiner.prefixed("torrent://", info.infoHash) else null
                // Same null guard as mode 0: a missing url on a non-torrent stream ends the call
                // with no navigation and no feedback to the user.
                if (url != null) {
                    // The route is identical to the mode 0 one except that isPendingAddon is true.
                    val route = CatalogRowItem.buildRoute(
                        url = url,
                        title = info.title,
                        streamName = info.streamName,
                        year = info.year,
                        headers = info.headers,
                        contentId = info.contentId,
                        contentType = info.contentType,
                        contentName = info.contentName,
                        poster = info.poster,
                        backdrop = info.backdrop,
                        logo = info.logo,
                        videoId = info.videoId,
                        season = info.season,
                        episode = info.episode,
                        episodeTitle = info.episodeTitle,
                        bingeGroup = info.bingeGroup,
                        isPendingAddon = true,
                        autoPlay = autoPlay,
                        manualSelection = manualSelection,
                        filename = info.filename,
                        videoHash = info.videoHash,
                        videoSize = info.videoSize,
                        startFromBeginning = startFromBeginning,
                        addonName = info.addonName,
                        addonLogo = info.addonLogo,
                        streamDescription = info.streamDescription,
                        infoHash = info.infoHash,
                        fileIdx = info.fileIdx,
                        sources = info.sources,
                        contentLanguage = info.contentLanguage,
                        profileId = info.profileId,
                        audioDelayMs = info.audioDelayMs,
                        audioDelayLanguage = info.audioDelayLanguage
                    )
                    // Unlike mode 0, navigation here goes directly through the navigator with a
                    // NavActionBuilder.
                    navigator.navigate(route, NavActionBuilder(22))
                }
            }
        }
    }
}
