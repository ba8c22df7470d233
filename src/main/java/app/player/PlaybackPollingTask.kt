/*
 * Holds three suspend helpers, each meant to run in its own coroutine. The first polls an
 * ExoPlayer session once per second, packs buffer, bitrate and byte figures into a SessionRequest,
 * and stores whatever itemsFlow returns for it in sessionItems. The second picks an installed
 * addon for a catalog row and streams that addon's search pages into a CatalogPageCollector. The
 * third waits one interval and then moves the row's hero preview into currentHeroPreview, but only
 * while the guarding conditions still hold. Results reach callers only through the Compose state
 * objects they pass in.
 */
package app.player

import androidx.media3.common.Player
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.upstream.DefaultAllocator
import app.discover.CatalogPageCollector
import app.discover.CatalogViewModel
import app.fetch.ContentLengthFetcher
import app.home.CatalogGroup
import app.home.HeroPreview
import app.poster.CatalogSourceType
import com.sysalin.tv.domain.model.CatalogRow
import com.sysalin.tv.domain.model.nextCatalogSkip
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Never returns on its own: the final loop only stops when the coroutine is cancelled, which
 * surfaces at a delay or withContext call.
 */
private suspend fun pollPlayback(
    playerViewModel: PlayerViewModel2,
    contentLength: androidx.compose.runtime.MutableState<Long?>,
    itemsFlow: ItemsFlow,
    sessionItems: androidx.compose.runtime.MutableState<List<Any?>>
) {
    val session = playerViewModel.playerSession
    var waitedMs = 0L
    // Wait until the player is ready, giving up after 30 seconds.
    while (true) {
        val player: ExoPlayer? = session.exoPlayer
        val isReady = player != null && player.playbackState == Player.STATE_READY
        if (isReady) break
        // The cap is reached after 120 sleeps of 250 ms. On timeout the code carries on, and the
        // player may still be null.
        if (waitedMs >= 30_000L) break
        delay(250L)
        waitedMs += 250L
    }
    delay(2_000L)
    // The length is fetched only when the session has none. A blank URL leaves contentLength
    // untouched.
    if (session.knownContentLength == null) {
        val streamUrl = session.streamUrl
        val streamHeaders = session.streamHeaders
        val isUrlNotBlank = streamUrl.isNotBlank()
        if (isUrlNotBlank) {
            val fetcher = ContentLengthFetcher(streamUrl, streamHeaders)
            val length = withContext(Dispatchers.IO) { fetcher.invoke() }
            // A non-positive result is stored as null, so -1 becomes null while 5_000_000 is kept.
            contentLength.value = length.takeIf { it > 0L }
        }
    }
    while (true) {
        val player: ExoPlayer? = session.exoPlayer
        val request: SessionRequest? = if (player != null) {
            val current = player.currentPosition
            val buffered = player.bufferedPosition
            // With buffered 12_000 and current 10_000 this gives 2_000. If buffered lags behind
            // current, the value is clamped to 0.
            val bufferAheadMs = (buffered - current).coerceAtLeast(0L)
            // Each read is wrapped so that a throw or a missing format falls back to -1, or to 0
            // for dropped frames.
            val videoBitrate = runCatching { player.videoFormat?.bitrate }.getOrNull() ?: -1
            val audioBitrate = runCatching { player.audioFormat?.bitrate }.getOrNull() ?: -1
            val duration = runCatching { player.duration }.getOrNull() ?: -1L
            val droppedFrames = runCatching { player.videoDecoderCounters?.droppedBufferCount }.getOrNull() ?: 0
            // The session's own length takes precedence over the fetched one.
            val totalBytes = session.knownContentLength ?: contentLength.value
            val loadControl: DefaultLoadControl? = session.loadControl
            val allocator: DefaultAllocator? =
                loadControl?.let { it.allocator as? DefaultAllocator }
            // Stays null unless the load control's allocator is a DefaultAllocator.
            val currentBufferBytes = allocator?.totalBytesAllocated?.toLong()?.coerceAtLeast(0L)
            SessionRequest(
                bufferAheadMs = bufferAheadMs,
                videoBitrate = videoBitrate,
                audioBitrate = audioBitrate,
                durationMs = duration,
                droppedFrames = droppedFrames,
                contentLengthBytes = totalBytes,
                currentBufferBytes = currentBufferBytes
            )
        } else {
            // Without a player, itemsFlow is still called with a null request, so the list keeps
            // refreshing.
            null
        }
        val items = withContext(Dispatchers.IO) {
            itemsFlow(request)
        }
        // Each tick replaces the whole list rather than merging into it.
        sessionItems.value = items
        delay(1_000L)
    }
}

private suspend fun loadSearchRow(
    viewModel: CatalogViewModel,
    row: CatalogRow,
    query: String,
    filter: String,
    requestId: Long,
    rowKey: String,
    addonId: String
) {
    val addonsList = viewModel.searchState.value.installedAddons
    // Prefer the addon with the row's base URL, then any addon with the same id.
    val match = addonsList.firstOrNull { it.id == addonId && it.baseUrl == row.addonBaseUrl }
            ?: addonsList.firstOrNull { it.id == addonId } ?: run {
                // When no addon matches, the row is finished through finishSearchRow and nothing
                // is loaded.
                CatalogViewModel.finishSearchRow(requestId, viewModel, rowKey, query)
                return
            }
    val skip = nextCatalogSkip(row)
    val extraArgs = mapOf("search" to query)
    val isSkippable = row.supportsSkip
    val sourceType = CatalogSourceType.SEARCH
    // The query travels only as the "search" extra argument. Page size comes from row.skipStep and
    // the offset from nextCatalogSkip.
    viewModel.catalogRepository.loadCatalog(
        addonBaseUrl = match.baseUrl,
        addonId = match.id,
        addonName = match.displayName,
        skip = skip,
        name = filter,
        type = row.catalogName,
        apiType = row.apiType,
        engineLimit = row.skipStep,
        extraArgs = extraArgs,
        isSupport = isSkippable,
        sourceType = sourceType
    ).collect(CatalogPageCollector(requestId, viewModel, query, rowKey))
}

private suspend fun keepHeroInSync(
    listState: f0.i0_2,
    currentHeroKey: String?,
    autoScrollInterval: g1.p1_2,
    lastInteractionTimeMs: g1.p1_2,
    currentHeroPreview: androidx.compose.runtime.MutableState<HeroPreview?>,
    groups: androidx.compose.runtime.MutableState<CatalogGroup?>,
    rowCount: androidx.compose.runtime.State<Int>
) {
    // Checked both before and after the delay, because state can change while waiting.
    val isUserScrolling = listState.j.b()
    if (isUserScrolling) return
    val hasKey = currentHeroKey != null
    if (!hasKey) return
    // The same interval serves as the wait and as the idle threshold. With 5_000 ms and the last
    // interaction 3_000 ms ago, the function returns without changes.
    val interval = autoScrollInterval.h()
    delay(interval)
    val isScrolling = listState.j.b()
    if (isScrolling) return
    val currentMs = System.currentTimeMillis()
    val lastMs = lastInteractionTimeMs.h()
    val diffMs = currentMs - lastMs
    val shouldReturn = diffMs < interval
    if (shouldReturn) return
    val currentGroup = groups.value ?: return
    // The count is used as a row index. If it is out of range, for example 7 with three rows, the
    // first row's key and preview are used instead.
    val idx = rowCount.value
    val row = currentGroup.rows.getOrNull(idx)
    val rowKey = row?.key ?: currentGroup.rows.firstOrNull()?.key
    val isKeyMatching = rowKey == currentHeroKey
    if (!isKeyMatching) return
    val preview = currentGroup.rows.getOrNull(idx)?.heroPreview ?: currentGroup.rows.firstOrNull()?.heroPreview
    val isNotEmpty = preview != null
    // A null preview leaves the current one as it is. A non-null one is written only when it
    // differs.
    if (isNotEmpty) {
        val currentPreviewNonNull = currentHeroPreview.value
        val isDifferent = currentPreviewNonNull != preview
        if (isDifferent) {
            currentHeroPreview.value = preview
        }
    }
}
