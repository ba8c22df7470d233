/*
 * Gathers independent suspend routines that callers run from coroutines: image request execution
 * and state publishing for an async image painter, a recomposer run loop, emission of values
 * re-read after change signals, text cursor and input session handling, predictive back
 * navigation, a transition seek, and detail, player and home screen loading. The class holds no
 * fields, so each method's state lives in its arguments, such as view models, mutable states and
 * state flows. Several methods publish results atomically, either with retrying compare-and-set
 * loops on a state flow or a shared reference, or with update blocks that copy the UI state only
 * when a field changes.
 */
package app.sync

import androidx.compose.runtime.MutableState
import app.player.PlayerViewModel
import coil3.compose.AsyncImagePainter
import com.sysalin.tv.data.remote.api.TraktApi
import com.sysalin.tv.domain.model.HomeLayout
import com.sysalin.tv.domain.model.Meta
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.domain.model.TmdbSettings
import app.content.TrailerResult
import app.settings.oj
import app.settings.zi
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlin.coroutines.coroutineContext
import kotlin.math.roundToLong
import app.ui.detail.CompanyDisplayMode
import app.ui.detail.MetaDetailsViewModel
import app.home.HomeGridUpdates
import app.home.HomeViewModel
import app.home.HomeViewModelTask

/**
 * Holds no state of its own, so one instance can serve any number of callers.
 */
class ContentCoroutine {
    /**
     * When painter.s is non-null, the request is built with true as the last argument and passed
     * to that handler with input.a, and the handler's result is published as is. Otherwise the
     * request is built with false and executed on input.a.
     */
    suspend fun loadAsyncImage(painter: AsyncImagePainter, input: j6.c_2) {
        // Loads the image and publishes the resulting state.
        val handler = painter.s
        if (handler != null) {
            val request = AsyncImagePainter.j(painter, input.b, true)
            val state = (handler as j6.i_2).a(input.a, request) as j6.e_2
            AsyncImagePainter.k(painter, state)
            return
        }
        val request = AsyncImagePainter.j(painter, input.b, false)
        val result = (input.a as i6.s_2).c(request) as a7.k
        // An a7.r_2 result maps to Success and an a7.c_2 result to Error; an Error whose first
        // field is null carries no converted image, and any other result type throws.
        val state: j6.e_2 = when (result) {
            is a7.r_2 -> AsyncImagePainter.State.Success(oj.q(result.a, result.b.a, painter.r), result)
            is a7.c_2 -> AsyncImagePainter.State.Error(result.a?.let { oj.q(it, result.b.a, painter.r) }, result)
            else -> throw NoWhenBranchMatchedException()
        }
        AsyncImagePainter.k(painter, state)
    }

    /**
     * The request goes in twice, the position argument starts at 0, and the last flag records
     * whether an image was passed. The chain's untyped result is returned unchanged.
     */
    suspend fun executeImageRequest(request: a7.g_2, imageLoader: i6.s_2, size: b7.h_2, listener: i6.f_2, image: i6.k?): Any? {
        val chain = q6.l_2(request, imageLoader.d.a, 0, request, size, listener, image != null)
        return chain.c()
    }

    suspend fun launchScoped(coroutineScope: CoroutineScope, pointerScope: q2.a0, fieldState: l0.u1_2, handler: bb.m3_2, selection: z.q1_2) {
        // Runs the pointer handler with the given arguments.
        ya.u2_2.g(pointerScope, z.b0_2(coroutineScope, fieldState, handler, selection, null))
    }

    /**
     * Claims the recomposer for the caller's job, registers an apply observer and adds info to the
     * shared z reference, then calls c on the g1.d2_2 entries it finds and suspends in a child
     * scope. The finally block undoes these registrations even on cancellation.
     */
    suspend fun runRecomposer(recomposer: g1.k2_2, frame: g1.j2_2, scope: g1.z0_2, coroutineScope: CoroutineScope) {
        val job = coroutineScope.coroutineContext.job
        // Under recomposer.c a stored error is rethrown, any state at or below ShuttingDown is
        // rejected, and a non-null d rejects a second concurrent run.
        synchronized(recomposer.c) {
            recomposer.e?.let { throw it }
            if ((recomposer.u.value as g1.h2_2) <= g1.h2_2.ShuttingDown) {
                throw IllegalStateException("Recomposer shut down")
            }
            if (recomposer.d != null) {
                throw IllegalStateException("Recomposer already running")
            }
            // While this job sits in d, every other call fails with "already running" until the
            // finally block clears it.
            recomposer.d = job
            if (recomposer.y() != null) {
                g1.o_2.a("called outside of runRecomposeAndApplyChanges")
            }
        }
        // Registers the apply observer globally; the handle removes it again.
        val applyObserver = bb.y5_2(recomposer, 7)
        u1.l_2.e(u1.l_2.a)
        synchronized(u1.l_2.c) {
            // The list is replaced by a new collection built with plus, under the u1.l_2.c lock,
            // rather than changed in place.
            u1.l_2.h = (u1.l_2.h as Collection<Any?>) + applyObserver
        }
        val unregister = androidx.media3.exoplayer.analytics.c_2(applyObserver, 14)
        val info = recomposer.y
        // Lock-free update: derives the new value from the current one and retries if another
        // thread swapped z in between; the loop also stops when b returns the same instance, since
        // no write is needed then.
        do {
            val current = g1.k2_2.z.value as o1.b_2
            val updated = current.b(info)
        } while (current !== updated && !g1.k2_2.z.compareAndSet(current, updated))
        try {
            val compositions = synchronized(recomposer.c) {
                recomposer.D()
            }
            // For each composition returned by D, calls c with the entry and null on the a field
            // of every g1.d2_2 in its slots; entries whose a is null are skipped.
            for (index in 0 until compositions.size) {
                for (slot in (compositions[index] as g1.s_2).h.h) {
                    val scopeEntry = slot as? g1.d2_2
                    if (scopeEntry != null) {
                        scopeEntry.a?.c(scopeEntry, null)
                    }
                }
            }
            // Suspends here until the child scope built from frame and scope completes or is
            // cancelled.
            kotlinx.coroutines.coroutineScope(androidx.lifecycle.o0_2(4, frame, scope, null) as suspend CoroutineScope.() -> Any?)
        } finally {
            // Cleanup order: remove the apply observer, release the job claim, then remove info
            // from z with the same retry loop used to add it.
            unregister.c()
            synchronized(recomposer.c) {
                // Compared by identity, so only the job stored by this call is cleared.
                if (recomposer.d === job) {
                    recomposer.d = null
                }
                if (recomposer.y() != null) {
                    g1.o_2.a("called outside of runRecomposeAndApplyChanges")
                }
            }
            do {
                val current = g1.k2_2.z.value as o1.b_2
                val updated = current.c(info)
            } while (current !== updated && !g1.k2_2.z.compareAndSet(current, updated))
        }
    }

    /**
     * Never returns normally: the loop ends only through cancellation or an exception from block,
     * emit or receive, and in every case the finally block detaches the channel and disposes the
     * observer.
     */
    suspend fun collectChunks(block: Function0<Any?>, collector: FlowCollector<Any?>) {
        val manager = af.b_2(9, false)
        manager.d = g1.t2_2()
        // Capacity one lets a single signal be buffered while no receiver is waiting, for example
        // during a slow emit.
        val changes = Channel<Any?>(1)
        try {
            var last = manager.A(changes, block)
            collector.emit(last)
            // Re-reads after every change signal and emits only distinct values.
            while (true) {
                changes.receive()
                val current = manager.A(changes, block)
                if (current != last) {
                    collector.emit(current)
                    last = current
                }
            }
        } finally {
            (manager.d as a6.c_2?)?.l(changes)
            val observer = manager.d as a6.c_2?
            if (observer == null) {
                g1.y1_2.b("Called dispose on a manager that has been disposed of")
            }
            observer!!.c()
            // Clearing d is what the null check above treats as already disposed.
            manager.d = null
        }
    }

    /**
     * Collects until the caller cancels or the collector fails; l0.v_2.p(state) runs in finally on
     * every exit.
     */
    suspend fun collectStateChanges(state: l0.y0, source: MutableState, service: m3.b0_2, manager: w0.b1, options: m3.m_2) {
        try {
            val flow = g1.h_2.G(f0.n_2(4, source))
            flow.collect(l0.f0_2(state, service, manager, options))
        } finally {
            l0.v_2.p(state)
        }
    }

    /**
     * Finds the rect at the offset mapped from value.b and hands it to the requester. Example:
     * with text length 5, offset 2 uses its own rect and offset 5 uses the rect of offset 4.
     */
    suspend fun bringCursorIntoView(requester: i0.c_2, value: m3.a0, state: l0.y0, layoutResult: l0.e2_2, offsetMapping: m3.t_2) {
        val layout = state.a
        val textLayout = layoutResult.a
        val offset = offsetMapping.s(h3.r0_2.e(value.b))
        val rect = if (offset < textLayout.a.a.d.length) {
            textLayout.b(offset)
        } else if (offset != 0) {
            textLayout.b(offset - 1)
        } else {
            // Empty text: a one pixel wide rect as high as the layout.
            val size = l0.m1_2.b(layout.b, layout.g, layout.h)
            // The height is taken from the low 32 bits of the packed size value.
            c2.c_2(0.0f, 0.0f, 1.0f, (size and 0xffffffffL).toInt().toFloat())
        }
        requester.a(rect)
    }

    /**
     * Only with at least two back stack entries: progress resets to 0 and both the top entry and
     * the one beneath it go to navigator.g. When collection completes normally the top entry goes
     * to navigator.e with false; cancellation only resets inProgress.
     */
    suspend fun handlePredictiveBack(navigator: n5.i_2, backStack: MutableState, progress: g1.n1_2, inProgress: MutableState, backEvents: Flow<Any?>) {
        var entry: m5.m_2? = null
        if ((backStack.value as List<*>).size > 1) {
            progress.i(0.0f)
            entry = (backStack.value as List<*>).lastOrNull() as m5.m_2?
            navigator.g(entry!!)
            navigator.g((backStack.value as List<*>)[(backStack.value as List<*>).size - 2] as m5.m_2)
        }
        try {
            backEvents.collect(zi(backStack, inProgress, progress, 2))
            if ((backStack.value as List<*>).size > 1) {
                inProgress.value = false
                navigator.e(entry!!, false)
            }
        } catch (e: CancellationException) {
            if ((backStack.value as List<*>).size > 1) {
                inProgress.value = false
            }
        }
    }

    /**
     * Declared to return Nothing, so it ends only by throwing; holder.c refers to the session only
     * while session.a runs and is reset in finally.
     */
    suspend fun startInputSession(
        coroutineScope: CoroutineScope,
        session: x2.m0_2,
        onSessionCreated: ((u0.v_2) -> Unit)?,
        holder: u0.b_2,
        request: u0.p_2
    ): Nothing {
        val inputMethodManager = u0.n_2(session.c)
        val inputSession = u0.v_2(session.c, u0.a_2(request), inputMethodManager)
        if (t0.e_2.a) {
            coroutineScope.launch(block = vb(17, holder, inputMethodManager, null) as suspend CoroutineScope.() -> Unit)
        }
        // The callback sees the session before it is stored in holder.c.
        onSessionCreated?.invoke(inputSession)
        holder.c = inputSession
        try {
            session.a(inputSession)
        } finally {
            holder.c = null
        }
    }

    /**
     * When target differs from d, the state's y value is reset to 0 and the transition is pointed
     * at target starting from the previous value. Afterwards the method returns early once e.value
     * equals target; otherwise, with a fraction below 1, it prepares an animation record for the
     * rest of the run.
     */
    suspend fun animateToTarget(state: v.y0, target: Any?, transition: v.r1_2) {
        var initialVelocity = v.y0.u
        val current = state.d.value
        if (target != current) {
            v.y0.p(state)
            state.y(0.0f)
            transition.p(target)
            transition.n(0L)
            state.m(current)
            state.d.value = target
        }
        val mutex = state.m
        // The read of state.f happens under state.m, and the lock is released even if the read
        // throws.
        mutex.lock(null)
        val composedTarget = try {
            state.f
        } finally {
            mutex.unlock(null)
        }
        if (target != composedTarget) {
            // Long.MIN_VALUE in state.o selects passing state.r to the object taken from the
            // coroutine context; any other value calls state.t() directly.
            if (state.o == Long.MIN_VALUE) {
                g1.b1.a(coroutineContext).j(state.r)
            } else {
                state.t()
            }
            v.y0.s(state)
        }
        val fraction = state.k
        if (state.e.value == target) {
            return
        }
        if (fraction.h() < 1.0f) {
            var animation = state.q
            // A new or reset record is prepared when none exists or the current one still holds a
            // spec in b; a record with b null is kept as is.
            if (animation == null || animation.b != null) {
                val spec = animation?.b
                if (animation != null && spec != null) {
                    initialVelocity = spec.m(animation.a, animation.e, v.y0.v_3, animation.f ?: initialVelocity) as v.l_2
                } else if (animation != null && animation.a != 0L) {
                    val duration = animation.g
                    // Dividing by 1E9 turns nanoseconds into seconds, with Long.MIN_VALUE falling
                    // back to state.h. Example: 500000000 gives 0.5 s and a velocity of 2.0; zero
                    // or negative seconds keep the default u.
                    val seconds = (if (duration == Long.MIN_VALUE) state.h else duration) / 1E9f
                    if (!(seconds <= 0.0f)) {
                        initialVelocity = v.l_2(1.0f / seconds)
                    }
                }
                if (animation == null) {
                    animation = v.r0_2()
                }
                val progressVector = animation.e
                animation.b = null
                animation.c = false
                animation.d = fraction.h()
                progressVector.e(fraction.h(), 0)
                val totalDuration = state.h
                // Example: fraction 0.25 with a total of 1000000000 leaves h = 750000000.
                animation.g = totalDuration
                animation.a = 0L
                animation.f = initialVelocity
                // Remaining time scales with the fraction still to run.
                animation.h = ((1.0 - fraction.h()) * totalDuration).roundToLong()
                state.q = animation
            }
        }
        v.y0.q(state)
        state.m(target)
        v.y0.r(state)
        state.y(0.0f)
    }

    suspend fun collectTitleLoading(
        meta: Meta,
        currentSeason: Int,
        onSeasonSelected: (Int) -> Unit,
        tab: MutableState,
        selectedVideoId: MutableState,
        seasons: List<Int>
    ) {
        // Find the season of the selected episode
        if (tab.value as CompanyDisplayMode != CompanyDisplayMode.EPISODE) return
        // Returns without change when no video id is selected, the id matches no video, or that
        // video has no season.
        val contentId = selectedVideoId.value as String? ?: return

        val video = meta.videos.find { it.id == contentId } ?: return
        val targetSeason = video.season ?: return

        // Switch only to a known season that is not already selected
        if (seasons.contains(targetSeason) && targetSeason != currentSeason) {
            onSeasonSelected(targetSeason)
        }
    }

    /**
     * The four strings go to getPlayback in the same order, and any error from the call propagates
     * to the caller.
     */
    suspend fun fetchTraktPlayback(host: PlaybackHost, a: String, b: String, c: String, d: String): Any? {
        val api: TraktApi = host.traktApi
        return api.getPlayback(a, b, c, d)
    }

    /**
     * Both values are read for videoId before the save, so they are stored with contentId as they
     * were at that moment.
     */
    suspend fun resolveSeriesPlayback(player: PlayerViewModel, videoId: String, contentId: String) {
        val info = player.playbackStore.readFirstValue(videoId)
        val extra = player.playbackStore.readSecondValue(videoId)
        player.playbackStore.saveValues(videoId, contentId, info, extra)
    }

    suspend fun resolveTrailerUrl(vm: MetaDetailsViewModel, meta: Meta) {
        val flow = vm.uiState
        // Copies only when the flag is off, so an unchanged state is not emitted again.
        flow.update { if (!it.isTrailerLoading) it.copy(isTrailerLoading = true) else it }

        val releaseInfo = meta.releaseInfo
        // Takes the first four-digit year starting with 19 or 20. Example: "2012–2015" yields
        // "2012", while "1850" or blank text yields a null year.
        val year = if (releaseInfo != null && releaseInfo.isNotBlank()) {
            Regex("\\b(19|20)\\d{2}\\b").find(releaseInfo)?.value
        } else {
            null
        }

        // Any Exception from the id lookup becomes a null id, so the trailer lookup still runs.
        val tmdbId = try {
            vm.tmdbService.findTmdbId(meta.id, meta.apiType, meta.imdbId)
        } catch (e: Exception) {
            null
        }
        t8.DebugConfig.enabled
        var trailer: TrailerResult? = vm.trailerService.lookup(meta.name, year, tmdbId, meta.apiType)

        // Fallback to the first YouTube trailer id
        if (trailer == null) {
            val firstTrailerId = meta.trailerYtIds.firstOrNull()
            trailer = if (firstTrailerId == null) {
                null
            } else {
                val firstTrailerUrl = "https://www.youtube.com/watch?v=$firstTrailerId"
                vm.trailerService.lookupUrl(firstTrailerUrl, meta.name, year)
            }
        }

        val url = trailer?.videoUrl
        val audioUrl = trailer?.audioUrl
        flow.update {
            // The loading flag set by the first update counts as a difference, so this copy also
            // ends the loading state.
            if (it.trailerUrl != url || it.trailerAudioUrl != audioUrl || it.isTrailerLoading) {
                it.copy(trailerUrl = url, trailerAudioUrl = audioUrl, isTrailerLoading = false)
            } else {
                it
            }
        }
        // Autoplay starts only when a video URL was found; an audio URL alone does not start it.
        if (url != null && vm.trailerAutoplay) {
            t8.DebugConfig.enabled
            vm.playTrailer()
        }
    }

    suspend fun updateHomeItems(layout: HomeLayout, settings: TmdbSettings, items: List<MetaPreview>, vm: HomeViewModel) {
        // Example: items with ids a and b give "a|b", so reordering the items also changes the
        // key.
        val itemsCacheKey = items.joinToString("|") { it.id }
        val tmdbCacheKey = buildString {
            append(settings.enabled)
            append(':')
            append(settings.language)
            append(':')
            append(settings.useArtwork)
            append(':')
            append(settings.useBasicInfo)
            append(':')
            append(settings.useDetails)
            append(':')
            append(':')
            append(itemsCacheKey)
        }

        // Reuses the last enrichment while items and settings are unchanged.
        val enriched = if (vm.lastTmdbCacheKey == tmdbCacheKey) {
            vm.lastEnrichedItems
        } else {
            vm.tmdbEnricher.enrichItems(items, settings, vm.enrichmentCache).also {
                vm.lastTmdbCacheKey = tmdbCacheKey
                vm.lastEnrichedItems = it
            }
        }

        // Compare-and-set retry: if another writer changed uiStateFlow between the read and the
        // write, the loop rereads and merges again, so that writer's change is kept.
        while (true) {
            val cur = vm.uiStateFlow.value
            // Keeps the existing list instance when it equals the enriched list.
            val heroItems = if (cur.heroItems == enriched) cur.heroItems else enriched
            var gridItems = cur.gridItems
            // Grid items are merged only in GRID layout; in other layouts they stay as they are.
            if (layout == HomeLayout.GRID) {
                val merged = HomeGridUpdates.applyEnrichedItems(vm, gridItems, enriched)
                if (gridItems != merged) {
                    gridItems = merged
                }
            }
            if (vm.uiStateFlow.compareAndSet(cur, cur.copy(heroItems = heroItems, gridItems = gridItems))) break
        }
    }

    suspend fun loadDeferredPair(scope: CoroutineScope, vm: HomeViewModel): Pair<Any?, Any?> {
        // Both tasks start on the IO dispatcher before either is awaited, so they run
        // concurrently; if the first fails, its await rethrows and the second's result is never
        // read.
        val first = scope.async(Dispatchers.IO, block = HomeViewModelTask(2, null, vm) as suspend CoroutineScope.() -> Any?)
        val second = scope.async(Dispatchers.IO, block = HomeViewModelTask(1, null, vm) as suspend CoroutineScope.() -> Any?)
        val firstResult = first.await()
        val secondResult = second.await()
        return firstResult to secondResult
    }
}
