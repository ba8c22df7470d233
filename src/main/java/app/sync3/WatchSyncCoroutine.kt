/*
 * Runs four coroutine tasks that share one holder but little else. The constructor's resolver,
 * URI, observer, channel and context are used only by watchSettingsFlow, which turns change
 * signals into animator-scale readings. executeAndCache wraps an image-decoding step with callback
 * registration and optional memory caching. syncContinueWatching and resolveTrailer write their
 * results into HomeViewModel state, and collectRowScroll forwards list scroll changes to a
 * collector.
 */
package app.sync3

import a7.g_2
import a7.p_2
import a7.r_2
import android.content.ContentResolver
import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.provider.Settings
import androidx.compose.runtime.MutableState
import app.content.TrailerResult
import app.home.CatalogFlowFactory
import app.home.HomeViewModel
import app.home.InProgressItem
import app.home.NextUpEntry
import app.home.NextUpInfo
import app.home.RowScrollCollector
import app.home.trailerLanguage
import com.sysalin.tv.domain.model.WatchProgress
import app.list.items.i0_2
import lazystate.f_2
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import app.sync3.h_2
import app.sync3.l_2
import t6.c_2

class WatchSyncCoroutine(
    private val resolver: ContentResolver,
    private val uri: Uri,
    private val observer: ContentObserver,
    private val channel: Channel<Unit>,
    private val context: Context
) {

    /**
     * Returns an r_2 whose cache-key slot is filled only when the image was really stored in
     * memory in this call. Otherwise that slot is null even if a cacheKey was passed.
     */
    suspend fun executeAndCache(
        interceptor: h_2,
        request: g_2,
        mappedData: Any?,
        options: p_2,
        eventListener: f_2,
        cacheKey: c_2?,
        chain: l_2?
    ): r_2 {
        // Decoding runs first, so a throw here skips both the callback registration and the
        // caching below.
        val result = h_2.c(interceptor, request, mappedData, options, eventListener)

        // Register the system callbacks once while the loader is alive, otherwise release them
        val callbacks = interceptor.b
        // The null check and the assignment share one lock, so concurrent calls can register the
        // component callbacks at most once per holder.
        synchronized(callbacks) {
            val loader = callbacks.b.get()
            if (loader != null) {
                if (callbacks.e == null) {
                    val appContext = loader.a.a
                    callbacks.e = appContext
                    appContext.registerComponentCallbacks(callbacks.d)
                }
            } else {
                callbacks.b()
            }
        }

        // Store the decoded image in the memory cache when allowed
        val memoryCacheService = interceptor.d
        var cached = false
        // All three conditions must hold. A null cacheKey alone, for example, skips caching and
        // leaves cached false.
        if (cacheKey != null && request.k.d && result.a.c()) {
            val memoryCache = memoryCacheService.d.d()
            if (memoryCache != null) {
                val extras = LinkedHashMap<String, Any>()
                extras["coil#is_sampled"] = result.b
                val diskCacheKey = result.d
                if (diskCacheKey != null) {
                    extras["coil#disk_cache_key"] = diskCacheKey
                }
                val image = result.a
                val frozenExtras = gb.nj.h0(extras)
                synchronized(memoryCache.c) {
                    val size = image.d()
                    // check throws IllegalStateException inside the lock for a negative size, so
                    // nothing is stored and the exception leaves this method.
                    check(size >= 0L) { "Image size must be non-negative: $size" }
                    memoryCache.a.a(cacheKey, image, frozenExtras, size)
                }
                // Set only after a successful put. A missing memory cache leaves it false, and the
                // returned key is then null.
                cached = true
            }
        }

        // The last flag is false whenever chain is null.
        return r_2(
            result.a,
            request,
            result.c,
            if (cached) cacheKey else null,
            result.d,
            result.b,
            chain != null && chain.g
        )
    }

    /**
     * Emits nothing until the channel delivers an element. It then emits one fresh reading per
     * element until the channel closes or the coroutine is cancelled.
     */
    suspend fun watchSettingsFlow(collector: FlowCollector<Float>) {
        resolver.registerContentObserver(uri, false, observer)
        try {
            // Each received Unit only signals that something changed. The value itself is always
            // read again from Settings.
            for (change in channel) {
                // Falls back to 1f when the global setting is absent.
                val scale = Settings.Global.getFloat(
                    context.contentResolver,
                    Settings.Global.ANIMATOR_DURATION_SCALE,
                    1f
                )
                collector.emit(scale)
            }
        } finally {
            // In finally, so the observer is removed on normal end, on cancellation and when emit
            // throws.
            resolver.unregisterContentObserver(observer)
        }
    }

    /**
     * Publishes only when at least one entry survives filtering. When every item is dismissed or
     * hidden, the UI state and the loaded flag stay as they were.
     */
    suspend fun syncContinueWatching(vm: HomeViewModel) {
        val d = vm.dismissedItems
        val d2 = vm.cwEnrichCache
        // A failing cache load counts as empty rather than aborting the sync.
        val rawInProgress = runCatching { d2.loadInProgress() }.getOrDefault(emptyList())
        val rawNextUp = runCatching { d2.loadNextUp() }.getOrDefault(emptyList())
        // With both caches empty the method returns before reading any preferences.
        if (rawInProgress.isEmpty() && rawNextUp.isEmpty()) {
            return
        }

        // Takes only the current value of the preference flow, not later updates.
        val hiddenNextUpKeys = vm.nextUpPreferences.hiddenNextUpKeys.first()

        // Filter out dismissed items, convert cached → domain
        val inProgressItems = rawInProgress
            .filterNot { d.isDismissed(it.contentId) }
            .map {
                // Only source is passed by name; the other arguments rely on the constructor's
                // parameter order.
                val progress = WatchProgress(
                    it.contentId, it.contentType, it.name, it.poster, it.backdrop, it.logo,
                    it.videoId, it.season, it.episode, it.episodeTitle, it.position, it.duration,
                    it.lastWatched, source = it.source
                )
                InProgressItem(
                    progress,
                    it.episodeDescription,
                    it.episodeThumbnail,
                    if (it.hasRating) it.rating else null,
                    it.genres,
                    it.releaseInfo
                )
            }

        // Next-up entries also pass through the hidden-key filter, matched by
        // CatalogFlowFactory.nextUpKey(contentId), while in-progress items are filtered only by
        // dismissal.
        val nextUpEntries = rawNextUp
            .filterNot { d.isDismissed(it.contentId) }
            .filterNot { hiddenNextUpKeys.contains(CatalogFlowFactory.nextUpKey(it.contentId)) }
            .map {
                NextUpEntry(
                    NextUpInfo(
                        it.contentId, it.contentType, it.name, it.poster, it.backdrop, it.logo,
                        it.videoId, it.season, it.episode, it.episodeTitle, it.episodeDescription,
                        it.episodeThumbnail, it.released, it.hasAired, it.airDateLabel, it.lastWatched,
                        if (it.hasRating) it.rating else null,
                        it.genres, it.releaseInfo, it.seedSeason, it.seedEpisode, it.addonBaseUrl,
                        it.sortTimestamp, it.lastUpdated, it.isNewSeason, it.firstAirDate
                    ),
                    false,
                    null,
                    null
                )
            }

        // Sort the entries using the user's preferred sort mode
        val settings = vm.layoutSettings
        val sortMode = settings.continueWatchingSortMode.first()
        // The same sortMode drives both the ordering and the split into top and more items.
        val entries = CatalogFlowFactory.sort(inProgressItems, nextUpEntries, sortMode)

        if (entries.isNotEmpty()) {
            val (top, more) = CatalogFlowFactory.split(entries, sortMode)
            vm._uiState.update { state ->
                state.copy(
                    cwTopItems = top,
                    cwMoreItems = more
                )
            }
            // Set after the state update, so the flag never turns true before the rows are in
            // place.
            vm._continueWatchingLoaded.value = true
        }
    }

    /**
     * Writes the video and audio URL maps under trailerKey. A map is written only when its stored
     * value differs, and it is cleared when no value applies.
     */
    suspend fun resolveTrailer(
        vm: HomeViewModel,
        cached: TrailerResult?,
        ytKey: String?,
        trailerKey: String,
        title: String?,
        language: String?
    ) {
        val trailerService = vm.trailerService
        val trailerUrls = vm.trailerUrls
        val trailerAudioUrls = vm.trailerAudioUrls

        // An already resolved trailer is applied directly
        if (cached != null && !cached.videoUrl.isNullOrBlank()) {
            val videoUrl = cached.videoUrl
            if (trailerUrls[trailerKey] != videoUrl) {
                trailerUrls[trailerKey] = videoUrl
            }
            val audioUrl = cached.audioUrl
            if (!audioUrl.isNullOrBlank()) {
                if (trailerAudioUrls[trailerKey] != audioUrl) {
                    trailerAudioUrls[trailerKey] = audioUrl
                }
            } else {
                // A blank or missing audio URL removes any audio URL left from an earlier
                // resolution.
                trailerAudioUrls.remove(trailerKey)
            }
            return
        }

        // A null ytKey skips extraction and falls through to the failure branch below.
        val resolved = if (ytKey == null) {
            null
        } else {
            trailerService.extractTrailer(
                "https://www.youtube.com/watch?v=$ytKey",
                title,
                vm.trailerLanguage(language)
            )
        }

        val resolvedUrl = resolved?.videoUrl
        // Only a null video URL counts as failure here, unlike the cached path, which also rejects
        // blank URLs.
        if (resolvedUrl != null) {
            if (trailerUrls[trailerKey] != resolvedUrl) {
                trailerUrls[trailerKey] = resolvedUrl
            }
            val audioUrl = resolved.audioUrl
            if (!audioUrl.isNullOrBlank()) {
                if (trailerAudioUrls[trailerKey] != audioUrl) {
                    trailerAudioUrls[trailerKey] = audioUrl
                }
            } else {
                trailerAudioUrls.remove(trailerKey)
            }
        } else {
            // Without a connection the key is remembered for a later retry
            if (!trailerService.client.connectivity.isConnected()) {
                // Offline failures are queued for retry. Online failures are not queued, but both
                // kinds clear the URLs below.
                vm.trailerRetryKeys.add(trailerKey)
            }
            trailerUrls.remove(trailerKey)
            trailerAudioUrls.remove(trailerKey)
        }
    }

    /**
     * Suspends for as long as the flow keeps producing values, so the caller's scope sets its
     * lifetime.
     */
    suspend fun collectRowScroll(
        listState: i0_2,
        focusState: MutableState,
        positions: Map<String, Int>,
        onScroll: (String, Int, Int) -> Unit,
        rowKey: String?,
        catalogId: String?,
        addonId: String?
    ) {
        // distinctUntilChanged drops consecutive equal values, so RowScrollCollector sees only
        // changes.
        val flow = g1.h_2.G(f0.d_2(listState, 5)).distinctUntilChanged()
        flow.collect(RowScrollCollector(focusState, positions, onScroll, rowKey, catalogId, addonId))
    }
}
