/*
 * Gathers subtitles and stream requests for the player's view model. refreshSubtitleTracks either
 * shows the addon subtitles already held or launches loadStreams, which stores the enabled addon
 * names, computes the OpenSubtitles hash of the stream while videoHash is unset, caches the stream
 * link under the binge group key, and then fetches and merges subtitles. requestStreams turns an
 * id into a movie, MAL, Kitsu or IMDb episode request and skips repeats through lastRequestKey,
 * which the view model keeps between calls. mergeSubtitles puts the held addonSubtitles first,
 * drops later duplicates by subtitleKey and filters by language; seekToPosition stops the progress
 * and buffering jobs before it launches a seek.
 */
package app.player

import android.util.Log
import androidx.media3.common.Player
import com.sysalin.tv.domain.model.Subtitle
import com.sysalin.tv.domain.model.WatchProgress
import com.sysalin.tv.domain.model.enabledAddons
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal fun PlayerViewModel.refreshSubtitleTracks() {
    // Without a fetch request nothing is loaded: any held addon subtitles are shown after the
    // language filter, with the loading and error flags cleared, and an empty list leaves the
    // state untouched.
    if (toStreamInfo() == null) {
        if (addonSubtitles.isNotEmpty()) {
            _uiState.update {
                it.copy(
                    subtitleTracks = filterSubtitlesByLanguage(addonSubtitles),
                    isLoadingSubtitles = false,
                    subtitlesError = null
                )
            }
            // Runs only when the subtitle list was replaced just above.
            FormatUtils.resetTrackSelection(this)
        }
        return
    }
    // Each partial result goes straight into the subtitle tracks of setPendingSeekMs as it
    // arrives; the full list that loadStreams returns is not used here.
    scope.launch {
        loadStreams { subtitles -> setPendingSeekMs.update { it.copy(subtitleTracks = subtitles) } }
    }
}

internal suspend fun PlayerViewModel.loadStreams(onSubtitlesLoaded: (List<Subtitle>) -> Unit): List<Subtitle> {
    // With no request, the result is the held subtitles after the language filter.
    val stream = toStreamInfo() ?: return mergeSubtitles(emptyList())
    // This takes the first value of the addons flow, and an empty list when the flow yields none
    // or has no enabled addons; the names are stored as loadedAddonNames before any hashing or
    // fetching.
    val enabledAddonNames = addonRepository.addonsFlow.firstOrNull()
        ?.enabledAddons()
        ?.map { it.displayName }
        ?: emptyList()
    setPendingSeekMs.update { it.copy(loadedAddonNames = enabledAddonNames) }

    // The hash is only computed once and only for streams with a URL
    if (videoHash != null || streamUrl.isBlank()) {
        // Hashing is skipped when a hash is already known or there is no URL to read.
        return fetchAndMergeSubtitles(stream, onSubtitlesLoaded)
    }

    val url = streamUrl
    val headers = requestHeaders
    // The hash is read over HTTP with the stream's own headers, on the IO dispatcher. A null
    // result leaves videoHash unset, so the next call tries again.
    val client = createStreamHttpClient(headers, false)
    val hash = withContext(Dispatchers.IO) { computeOpenSubtitlesHash(url, headers, client) }

    if (hash != null) {
        videoHash = hash.hash

        val title = this.title
        // A file size that is already known is kept; the size from the hash only fills a gap.
        if (fileSize == null) {
            fileSize = hash.fileSize
        }

        // The link is cached only when a binge group key exists.
        val bingeKey = getBingeGroupKey()
        if (bingeKey != null) {
            val state = setPendingSeekMs.value
            val effectiveFileName = fileName
            // isWelveLix streams with a file name are cached with an empty URL and no headers, and
            // carry the file identity instead. Other streams are cached by URL and headers, unless
            // PlaybackUtils reports the source as cached already.
            if (isWelveLix && effectiveFileName != null) {
                streamLinkCache.saveWithFileInfo(
                    contentId = bingeKey,
                    url = "",
                    title = state.streamName ?: title,
                    headers = emptyMap(),
                    videoFilename = videoFilename,
                    videoHash = videoHash,
                    videoSize = fileSize,
                    fileName = effectiveFileName,
                    fileIndex = fileIndex,
                    fileMediaId = fileTags,
                    sourceName = sourceName,
                    sourceTitle = sourceTitle,
                    year = year,
                    videoId = setVideoId,
                    setVideoSize = setVideoSize,
                    setSeekJob = setSeekJob
                )
            } else if (!streamUrl.isBlank() && !PlaybackUtils.isSourceCached(this)) {
                streamLinkCache.saveWithFileInfo(
                    contentId = bingeKey,
                    url = streamUrl,
                    title = state.streamName ?: title,
                    headers = requestHeaders,
                    videoFilename = videoFilename,
                    videoHash = videoHash,
                    videoSize = fileSize,
                    fileName = state.streamFileName,
                    fileIndex = state.streamFileIndex,
                    sourceName = sourceName,
                    sourceTitle = sourceTitle,
                    year = year,
                    videoId = setVideoId,
                    setVideoSize = setVideoSize,
                    setSeekJob = setSeekJob
                )
            }
        }
    }

    return fetchAndMergeSubtitles(stream, onSubtitlesLoaded)
}

private suspend fun PlayerViewModel.fetchAndMergeSubtitles(
    stream: SubtitleFetchRequest,
    onSubtitlesLoaded: (List<Subtitle>) -> Unit
): List<Subtitle> {
    // The callback merges each partial list before it reaches onSubtitlesLoaded, so callers only
    // ever see merged, language-filtered lists; the final list is merged the same way.
    val addonSubtitles = subtitleRepository.fetchSubtitles(
        stream.type,
        stream.id,
        stream.videoId,
        null,
        { partial -> onSubtitlesLoaded(mergeSubtitles(partial)) },
        videoHash,
        fileSize,
        videoFilename
    )
    return mergeSubtitles(addonSubtitles)
}

internal fun PlayerViewModel.requestStreams(id: String?, seasonNum: Int?, episodeNum: Int?) {
    val enabled = subtitleFetchEnabled
    val type = contentType

    // Nothing is requested when fetching is off or the id is null or blank.
    if (!enabled || id == null || id.isBlank()) {
        return
    }

    // A non-blank videoId is used as the lookup in place of id; for example, id tt5 with videoId
    // tt5:2:4 looks up tt5:2:4.
    val lookupId = videoId?.takeIf { it.isNotBlank() } ?: id

    if (type.equals("movie", ignoreCase = true)) {
        // Movie requests are keyed by both ids, for example movie:tt5:tt5.
        val requestKey = "movie:$id:$lookupId"
        // Skip when the same request was already issued
        if (lastRequestKey == requestKey) return
        lastRequestKey = requestKey
        scope.launch { requestMovieStreams(id, lookupId) }
        return
    }

    // The IMDb id comes from cached meta for id, or else for the part of the lookup before its
    // first colon, and it is kept only if it starts with tt.
    val imdbId = if (type != null) {
        (metaRepository.getCachedMeta(type, id)?.imdbId
            ?: metaRepository.getCachedMeta(type, lookupId.substringBefore(':'))?.imdbId)
            ?.takeIf { it.startsWith("tt") }
    } else {
        null
    }

    if (lookupId.startsWith("mal:")) {
        val parts = lookupId.split(":")
        val malId = parts.getOrNull(1) ?: return
        // The episode comes from the third part of the lookup, or else from episodeNum. A missing
        // id or episode ends the call with no request; for example, mal:100:7 gives the key
        // mal:100:7 and episode 7.
        val episode = parts.getOrNull(2)?.toIntOrNull() ?: episodeNum ?: return
        val requestKey = "mal:$malId:$episode"
        if (lastRequestKey == requestKey) return
        lastRequestKey = requestKey
        // An id that is itself an IMDb id is used ahead of the one from meta.
        val resolvedImdbId = id.takeIf { it.startsWith("tt") } ?: imdbId
        scope.launch { requestMalEpisodeStreams(malId, episode, resolvedImdbId, seasonNum, episodeNum) }
    } else if (lookupId.startsWith("kitsu:")) {
        val parts = lookupId.split(":")
        val kitsuId = parts.getOrNull(1) ?: return
        val episode = parts.getOrNull(2)?.toIntOrNull() ?: episodeNum ?: return
        val requestKey = "kitsu:$kitsuId:$episode"
        if (lastRequestKey == requestKey) return
        lastRequestKey = requestKey
        val resolvedImdbId = id.takeIf { it.startsWith("tt") } ?: imdbId
        scope.launch { requestKitsuEpisodeStreams(kitsuId, episode, resolvedImdbId, seasonNum, episodeNum) }
    } else {
        // Other lookups need a tt prefix before the first colon plus a season and an episode; for
        // example, tt5:1:3 with season 1 and episode 3 gives the key tt5:1:3.
        val imdbPrefix = lookupId.split(":").firstOrNull()?.takeIf { it.startsWith("tt") } ?: return
        if (seasonNum == null || episodeNum == null) return
        val requestKey = "$imdbPrefix:$seasonNum:$episodeNum"
        if (lastRequestKey == requestKey) return
        lastRequestKey = requestKey
        scope.launch { requestEpisodeStreams(imdbPrefix, seasonNum, episodeNum) }
    }
}

internal fun PlayerViewModel.updateSourceFilters() {
    val isMovie = contentType.equals("movie", ignoreCase = true)
    val filteredAddons = ComposableHost.filterAddons(preferredAddons, excludedAddons, isMovie)

    // activeAddonKeys is written only when the filtered result differs from it.
    if (filteredAddons == activeAddonKeys) return
    activeAddonKeys = filteredAddons
}

internal fun PlayerViewModel.seekToPosition(position: Long, isAuto: Boolean) {
    cancelProgressJob()
    cancelBufferingJob()
    // Only an automatic seek drops pendingResumeProgress. A position of 0 or less stores no
    // pending seek position, and the seek itself runs in the scope.
    if (isAuto) {
        pendingResumeProgress = null
    }
    _uiState.update {
        it.copy(
            shouldPlay = it.playWhenReady,
            error = null,
            pendingSeekPosition = position.takeIf { p -> p > 0 }
        )
    }

    scope.launch {
        PlaybackActions2.performSeekToPosition(this@seekToPosition)
    }
}

internal fun PlayerViewModel.mergeSubtitles(addonSubtitles: List<Subtitle>): List<Subtitle> {
    // With no held subtitles, the new list is only filtered. Otherwise the held ones come first,
    // so on a shared subtitleKey the held entry stays: held [A] and new [A2, B], where A2 shares
    // A's key, gives [A, B] before filtering.
    if (this.addonSubtitles.isEmpty()) return filterSubtitlesByLanguage(addonSubtitles)
    val all = this.addonSubtitles + addonSubtitles
    val seen = HashSet<String>()
    return all.filter { subtitle ->
        seen.add(PlaybackActions2.subtitleKey(this, subtitle))
    }.let { filterSubtitlesByLanguage(it) }
}
