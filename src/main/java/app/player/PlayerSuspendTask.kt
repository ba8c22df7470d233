/*
 * Suspend helpers that read and write state on player, catalog and home view models and report
 * results through their ui state flows. The cloud path resolves a stream for a chosen file, stores
 * the new playback context, then hands off to playStream. Subtitle caching rewrites a downloaded
 * subtitle into the app cache before giving mpv a local path. Discover paging computes a skip
 * offset from the page number and feeds catalog results to a CatalogRowCollector.
 */
package app.player

import android.content.Context
import android.util.Log
import app.catalog.prefetch.ContentDownloader
import app.catalog.prefetch.StreamPlaybackInfo
import app.welvelix.WelveLixFile
import app.welvelix.WelveLixPlaybackContext
import app.welvelix.StreamSuccess
import app.discover.CatalogViewModel
import app.discover.CatalogRowCollector
import app.poster.CatalogSourceType
import app.settings.HomeViewModel
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.Stream
import com.sysalin.tv.domain.model.StreamBehaviorHints
import com.sysalin.tv.domain.model.Subtitle
import com.sysalin.tv.domain.model.Video
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.text.Charsets
import kotlin.io.writeText

internal suspend fun playCloudFile(
    file: WelveLixFile,
    playbackContext: WelveLixPlaybackContext,
    vm: PlayerViewModel,
    video: Video,
    resumeFromSavedOffset: Boolean,
) {
    var errMsg: String? = null
    try {
        // withTimeoutOrNull returns null after 65 seconds, which fails the StreamSuccess check
        // below and shows the same error as a failed resolve.
        val resolved = withTimeoutOrNull(65_000) {
            vm.welveLixRepository.resolveStream(playbackContext, preferredFile = file)
        }
        if (resolved is StreamSuccess) {
            // Falls back to the file's own name, and the video size likewise falls back to the
            // file's size.
            val filename = resolved.filename ?: file.name
            val stream = Stream(
                playbackContext.item.providerName,
                filename,
                playbackContext.item.name,
                resolved.url,
                null,
                null,
                null,
                null,
                StreamBehaviorHints(null, null, null, null, videoSize = resolved.videoSizeBytes ?: file.sizeBytes, filename = filename),
                playbackContext.item.providerName,
                null,
            )
            val newPbCtx = WelveLixPlaybackContext(playbackContext.item, file.idOrName)
            // Persisted only when an item key exists; the view model gets the new context either
            // way.
            vm.welveLixItemKey?.let { vm.cloudPlaybackStore.save(it, newPbCtx) }
            vm.cloudPlaybackContext = newPbCtx
            vm._uiState.update { it.copy(streamName = filename) }
            // Passes the negation of resumeFromSavedOffset as the fourth argument.
            playStream(vm, stream, video, !resumeFromSavedOffset)
        } else {
            errMsg = vm.appContext.getString(R.string.cloud_library_play_failed)
        }
    } catch (c: CancellationException) {
        // Rethrown so coroutine cancellation is not turned into a playback error overlay.
        throw c
    } catch (e: Exception) {
        errMsg = vm.appContext.getString(R.string.cloud_library_play_failed)
    }
    // Reached on a failed resolve, a timeout or any non-cancellation exception, each giving the
    // same message.
    if (errMsg != null) {
        vm._uiState.update {
            it.copy(
                error = errMsg,
                errorDetails = null,
                showErrorOverlay = true,
            )
        }
    }
}

internal suspend fun cacheSubtitleForMpv(
    sub: Subtitle,
    vm: PlayerViewModel,
    title: String,
    language: String,
    resumeFromSavedOffset: Boolean,
) {
    // Starts as the remote URL, so any failure while downloading or writing leaves mpv loading the
    // subtitle straight from the URL.
    var localPath = sub.url
    try {
        val raw = downloadSubtitleText(vm, sub.url, sub.lang, sub.headers)
        val normalized = SubtitleTextFixer.fixMojibake(raw).toString()
        val dir = File(vm.appContext.cacheDir, "subtitles").also { it.mkdirs() }
        // Only a ".vtt" URL ending keeps vtt; every other URL is written as srt.
        val ext = if (sub.url.endsWith(".vtt", ignoreCase = true)) "vtt" else "srt"
        // Named from the id's hash, so caching the same subtitle again overwrites one file.
        val file = File(dir, "mpv_${sub.id.hashCode()}.$ext")
        file.writeText(normalized, Charsets.UTF_8)
        localPath = file.absolutePath
    } catch (e: Exception) {
        Log.w("PlayerViewModel", "Failed to cache normalized subtitle for MPV, falling back to URL", e)
    }
    val mpv = vm.mpvView
    if (mpv != null) {
        val applied = mpv.addSubtitle(localPath, title, language)
        // Pending selection is cleared and the change saved only when mpv accepts the track;
        // nothing changes if mpv is absent.
        if (applied) {
            vm.pendingSubtitleTrack = null
            vm.pendingSubtitleLanguage = null
            vm.pendingSubtitleLabel = null
            vm._uiState.update { it.copy(selectedSubtitleTrackIndex = -1, selectedSubtitle = sub) }
            PlayerHelpers.onSubtitleTrackChanged(vm)
            PlayerHelpers.saveSubtitleSelection(vm, resumeFromSavedOffset)
        }
    }
}

internal suspend fun runDiscoverSearch(vm: CatalogViewModel, reset: Boolean) {
    val s = vm._uiState.value
    // Discover paging only runs with an empty query.
    if (s.query.trim().isNotEmpty()) return
    val catalog = s.discoverCatalogs.find { it.key == s.selectedDiscoverCatalogKey } ?: return
    if (reset) {
        vm.discoverEndReached = false
        vm._uiState.update { it.copy(isDiscoverSearching = true, searchResults = emptyList(), discoverResults = emptyList(), canLoadMoreDiscover = true, discoverPage = 1) }
    } else {
        vm._uiState.update { it.copy(isLoadingMoreDiscover = true) }
    }
    val nextPage = if (reset) 1 else s.discoverPage + 1
    // Example: page 3 with a skipStep of 20 gives skip 40; pages 1 and below give 0.
    val skip = if (nextPage <= 1) 0 else (nextPage - 1) * catalog.skipStep
    // Taken from the snapshot read before the reset update, so on reset this is still the old
    // result count.
    val collectSize = s.discoverResults.size
    val extra = buildMap {
        s.selectedDiscoverGenre?.takeIf { it.isNotBlank() }?.let { put("genre", it) }
    }
    vm.catalogRepository.getCatalog(catalog.addonBaseUrl, catalog.catalogId, catalog.addonId, catalog.type, catalog.catalogName, catalog.genres, skip, catalog.skipStep, extra, catalog.supportsSkip, CatalogSourceType.SEARCH)
        .collect(CatalogRowCollector(vm, reset, collectSize, nextPage))
}

internal suspend fun updateCustomPosterScreens(vm: HomeViewModel, screen: CatalogSourceType, enabled: Boolean) {
    val existing = vm.mutableUiState.value.customPosterEnabledScreens
    // Adds or removes the screen from the current set and stores the result through
    // layoutPreferences without changing ui state here.
    val next = if (enabled) existing + screen else existing - screen
    vm.layoutPreferences.setCustomPosterEnabledScreens(next)
}

internal suspend fun downloadStreamContent(
    downloader: ContentDownloader,
    info: StreamPlaybackInfo,
    url: String,
    subtitlesOnly: Boolean,
    context: Context,
) {
    // Passes all arguments to the downloader unchanged.
    downloader.startDownload(info, url, subtitlesOnly, context)
}
