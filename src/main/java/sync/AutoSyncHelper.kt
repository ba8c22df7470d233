/*
 * Adapts values from several flows for their consumers: the selector fixed at construction picks
 * one branch of emitValue, which casts the incoming value, converts it with the help of argument
 * and, in most branches, emits the result into target, which is then another collector. The other
 * branches call a callback, update Compose state, navigate or increment a counter instead. emit
 * suspends through emitInFrame, which either returns the result kept by a resumed EmitContinuation
 * or runs emitValue in a frame. Each branch casts target and argument to the types it needs, so a
 * mismatched pairing fails with a cast exception on the first emission.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package sync

import android.util.Log
import androidx.compose.runtime.MutableState
import app.ui.profile.EmitContinuation
import com.sysalin.tv.data.local.resumedValue
import com.sysalin.tv.data.local.runInFrame
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.ContinuationImpl

import com.sysalin.tv.MainActivity
import com.sysalin.tv.domain.model.Addon
import com.sysalin.tv.domain.model.AmbientModeSettings
import com.sysalin.tv.domain.model.AppTheme
import com.sysalin.tv.domain.model.CatalogRow
import com.sysalin.tv.domain.model.LibraryListTab
import com.sysalin.tv.domain.model.Meta
import com.sysalin.tv.domain.model.UserProfile

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

import app.fetch.ErrorResult
import app.fetch.CatalogSuccess
import app.fetch.CatalogLoading
import app.fetch.AddonResult
import app.ixrivo.ContentTypeResolver
import app.ixrivo.WatchProgressSnapshot
import app.ui.detail.MetaDetailsViewModel
import app.home.PlayerTrackInfo
import app.home.HomeIconsAndDrag
import app.sync2.ComposeHelpers
import app.navigation.ContentRouteFactory
import app.library.DispatchFunction1
import app.sync5.ServersUiState
import app.sync5.ServerConnection
import app.sync5.CatalogSource
import playback.LastPlaybackDiagnostics
import playback.ExternalPlaybackTracker
import playback.AutoNextEvent
import playback.AutoPlayGuard
import com.sysalin.tv.data.local.AmbientSettingsRepository
import com.sysalin.tv.data.local.SearchHistoryDataStore
import com.sysalin.tv.data.local.SentrySettingsDataStore
import com.sysalin.tv.data.local.PlayerSettingsDataStore
import com.sysalin.tv.data.local.WatchedItemsPreferences

/**
 * Flow collector whose behaviour is chosen by [selector]; [target] and
 * [argument] hold the objects each variant works with.
 */
class AutoSyncHelper(
    val target: Any?,
    val argument: Any?,
    val selector: Int
) : FlowCollector<Any?> {

    /**
     * Maps one load state onto the detail screen: success hands the Meta to applyMeta, loading
     * sets isLoading, and an error is shown only when tryRecoverFromError returns false.
     */
    suspend fun handleMetaState(state: AddonResult<*>?) {
        val viewModel = target as MetaDetailsViewModel
        val flow = viewModel.uiStateFlow
        if (state is CatalogSuccess<*>) {
            val meta = state.data as Meta
            viewModel.applyMeta(meta)
            return
        }
        // Any state that is neither an error nor loading, null included, reaches the throw below.
        if (state !is ErrorResult) {
            if (state != CatalogLoading) {
                throw NoWhenBranchMatchedException()
            }
            flow.update { it.copy(isLoading = true) }
            return
        }
        if (!MetaDetailsViewModel.tryRecoverFromError(viewModel)) {
            val message = state.message
            // With a null message and argument "abc" the error text is "Failed to load metadata",
            // a blank line, then "ID: abc".
            val s = (message ?: "Failed to load metadata") + "\n\nID: " + (argument as String?)
            flow.update { it.copy(isLoading = false, error = s) }
        }
    }

    override suspend fun emit(value: Any?) {
        suspendCoroutineUninterceptedOrReturn<Any?> { emitInFrame(value, it) }
    }

    /**
     * [emit] in its lowered form (frame: app.ui.profile.EmitContinuation, which keeps only the label and
     * result, and re-enters emit through its reference on resume).
     */
    internal fun emitInFrame(value: Any?, continuation: Continuation<Any?>): Any? {
        // A negative label marks a frame being resumed: subtracting Int.MIN_VALUE clears the sign
        // bit (Int.MIN_VALUE + 1 becomes 1) and the stored result is returned instead of running
        // the body again.
        if (continuation is EmitContinuation && continuation.label < 0) {
            continuation.label -= Int.MIN_VALUE
            return resumedValue(continuation.result)
        }
        val body: suspend () -> Any? = { emitValue(value) }
        // Only a ContinuationImpl is wrapped in an EmitContinuation; any other continuation goes
        // to runInFrame unchanged.
        val frame = (continuation as? ContinuationImpl)?.let { EmitContinuation(this, it) } ?: return runInFrame(continuation, body)
        return runInFrame(frame, body)
    }

    private suspend fun emitValue(value: Any?) {
        // Each selector value fixes the types expected for value, target and argument; any
        // selector not listed falls through to the counter branch.
        when (selector) {
            0 -> {
                // Every tab is copied with the sort option from the session preferences, so the
                // emitted list has the same size and order as the input.
                val tabs = value as List<LibraryListTab>
                val list = ArrayList<LibraryListTab>(tabs.size)
                for (tab in tabs) {
                    list.add(tab.copy(sortOption = (argument as PlayerSessionState).preferences.sortOption))
                }
                (target as FlowCollector<Any?>).emit(list)
            }
            // The target callback receives the fixed argument as its first parameter and the flow
            // value as its second.
            1 -> {
                (target as (String?, Any?) -> Unit).invoke(argument as String?, value)
            }
            2 -> {
                val enabled = value as Boolean
                // When disabled an empty list is emitted; when enabled the progress is read from
                // the resolver's current UI state.
                val list = if (enabled) {
                    (((argument as ContentTypeResolver).viewModel.uiState.value) as WatchProgressSnapshot).progress
                } else {
                    emptyList()
                }
                (target as FlowCollector<Any?>).emit(list)
            }
            3 -> {
                val settingsKeys = argument as AmbientSettingsRepository
                val prefs = value as v4.g_2
                // Missing entries fall back to enabled = true and a timeout of 5.
                val enabled = prefs.b(settingsKeys.enabledKey) ?: true
                val timeout = prefs.b(settingsKeys.timeoutKey) ?: 5
                val catalogJson = prefs.b(settingsKeys.catalogIdsKey)
                // A null or blank stored value yields an empty id list without parsing.
                val keys: List<String> = if (catalogJson != null && catalogJson.isNotBlank()) {
                    try {
                        // Reads the stored JSON array; every entry has to be a string.
                        val reader = de.f_2(catalogJson, androidx.datastore.preferences.protobuf.f_2(8))
                        val parsed = ArrayList<Any?>()
                        // The first character must be '['; any other start throws and ends in the
                        // empty list.
                        if (reader.c() != '[') {
                            throw reader.f("A JSONArray text must start with '['")
                        }
                        val first = reader.c()
                        if (first == '\u0000') {
                            throw reader.f("Expected a ',' or ']'")
                        }
                        // An immediate ']' means an empty array, so parsed stays empty.
                        if (first != ']') {
                            reader.a()
                            while (true) {
                                // A comma where an element should be records de.c_2.c for that
                                // slot.
                                if (reader.c() == ',') {
                                    reader.a()
                                    parsed.add(de.c_2.c)
                                } else {
                                    reader.a()
                                    parsed.add(reader.e())
                                }
                                val next = reader.c()
                                if (next == '\u0000') {
                                    throw reader.f("Expected a ',' or ']'")
                                }
                                // After an element only ',' continues the loop and ']' ends it;
                                // any other character throws.
                                if (next != ',') {
                                    if (next != ']') {
                                        throw reader.f("Expected a ',' or ']'")
                                    }
                                    break
                                }
                                val afterComma = reader.c()
                                if (afterComma == '\u0000') {
                                    throw reader.f("Expected a ',' or ']'")
                                }
                                // A ']' or a second ',' right after a comma also ends the loop.
                                if (afterComma == ']' || afterComma == ',') {
                                    break
                                }
                                reader.a()
                            }
                        }
                        val size = parsed.size
                        val strings = ArrayList<String>(size)
                        // Each element must be a non-null String; the first one that is not
                        // throws, so one bad entry discards the whole list.
                        for (i in 0 until size) {
                            val item = if (i >= 0 && i < parsed.size) parsed[i] else null
                            if (item == null) {
                                throw de.b_2("JSONArray[$i] not found.")
                            }
                            if (item !is String) {
                                throw de.a_2.g(item, i, "String")
                            }
                            strings.add(item)
                        }
                        strings
                    } catch (e: Throwable) {
                        emptyList()
                    }
                } else {
                    emptyList()
                }
                val settings = AmbientModeSettings(enabled, timeout, keys)
                (target as FlowCollector<Any?>).emit(settings)
            }
            4 -> {
                // A missing value emits false.
                val enabled = (value as v4.g_2).b((argument as SentrySettingsDataStore).enabledKey)
                val result = enabled ?: false
                (target as FlowCollector<Any?>).emit(result)
            }
            5 -> {
                val json = (value as v4.g_2).b((argument as PlayerSettingsDataStore).lastPlaybackDiagnosticsKey)
                val diagnostics: LastPlaybackDiagnostics =
                    if (json != null && json.isNotBlank()) {
                        try {
                            val obj = de.c_2(json)
                            // Blank values and the literal "null" count as missing.
                            fun optionalString(key: String): String? {
                                val raw: String = obj.r(key, "")
                                return if (!raw.isBlank() && raw != "null") raw else null
                            }
                            // Absent fields take the defaults given here: 0 for most numbers, -1
                            // for videoBitrate and firstFrameMs, false for flags, an empty string
                            // or null for text, and "Pending" for result.
                            LastPlaybackDiagnostics(
                                obj.p(0L, "timestampMs"),
                                obj.r("host", ""),
                                optionalString("streamUrl"),
                                optionalString("headersJson"),
                                obj.m(-1, "videoBitrate"),
                                obj.p(0L, "durationMs"),
                                obj.k("hdrCapsKnown", false),
                                obj.k("displayDv", false),
                                obj.k("displayHdr10", false),
                                obj.k("displayHdr10Plus", false),
                                obj.k("codecDv7Supported", false),
                                optionalString("dv81DecoderName"),
                                obj.k("bridgeReady", false),
                                optionalString("bridgeVersion"),
                                optionalString("bridgeReason"),
                                obj.r("dv7ModeRequested", ""),
                                obj.r("dv7ModeEffective", ""),
                                optionalString("dv7AutoDecision"),
                                obj.k("bufferEngineEnabled", false),
                                obj.k("parallelNetworkEnabled", false),
                                obj.r("vodCacheState", ""),
                                obj.r("vodCacheStats", ""),
                                obj.p(-1L, "firstFrameMs"),
                                obj.m(0, "dv7DoviCalls"),
                                obj.m(0, "dv7DoviSuccess"),
                                obj.m(0, "dv7DoviSignalRewrites"),
                                optionalString("dvSourceProfile"),
                                obj.p(0L, "dvConvertEndedAtMs"),
                                optionalString("videoResolution"),
                                optionalString("videoCodec"),
                                optionalString("videoHdrType"),
                                obj.m(0, "rebufferCount"),
                                obj.p(0L, "rebufferTotalMs"),
                                obj.r("result", "Pending")
                            )
                        } catch (e: Exception) {
                            LastPlaybackDiagnostics.EMPTY
                        }
                    } else {
                        LastPlaybackDiagnostics.EMPTY
                    }
                (target as FlowCollector<Any?>).emit(diagnostics)
            }
            6 -> {
                val reader = value as v4.g_2
                val repo = argument as SearchHistoryDataStore
                // The raw stored value, which may be null, goes straight to parseAddonList and its
                // result is emitted as is.
                val list = SearchHistoryDataStore.parseAddonList(repo, reader.b(repo.addonsKey))
                (target as FlowCollector<Any?>).emit(list)
            }
            7 -> {
                // A missing watched-id set emits an empty set.
                val keys = (value as v4.g_2).b((argument as WatchedItemsPreferences).watchedIdsKey) as Set<*>?
                val set = keys ?: emptySet<Any?>()
                (target as FlowCollector<Any?>).emit(set)
            }
            8 -> {
                // A null theme falls back to WHITE and is paired with the profile id.
                val theme = value as AppTheme?
                val pair = Pair((argument as UserProfile).id, theme ?: AppTheme.WHITE)
                (target as FlowCollector<Any?>).emit(pair)
            }
            9 -> {
                val event = value as AutoNextEvent
                val activity = target as MainActivity
                val tracker: ExternalPlaybackTracker = activity.playbackTracker()
                val guard: AutoPlayGuard = tracker.autoPlayGuard
                var handled = false
                // Only the pending event, consumed within the guard's time window, triggers navigation.
                synchronized(guard) {
                    // Identity comparison means only the exact event object still pending is
                    // accepted; the pending slot is cleared even when the event turns out to be
                    // too old.
                    if (guard.pendingEvent.value === event) {
                        guard.pendingEvent.value = null
                        // Example: clock 10500 and createdAtMs 10000 give 500, accepted when
                        // windowMs is at least 500; a negative elapsed value is rejected.
                        val elapsed = (guard.clock.invoke() as Number).toLong() - event.createdAtMs
                        if (0L <= elapsed && elapsed <= guard.windowMs) {
                            handled = true
                        }
                    }
                }
                // Navigation runs outside the synchronized block; the series flag is true when
                // contentType equals "series" ignoring case.
                if (handled) {
                    val season = event.season
                    val episode = event.episode
                    val videoId = event.videoId
                    Log.d("MainActivity",
                        "autoPlayNext received: S${season}E${episode} videoId=${videoId}; navigating to Stream")
                    (argument as m5.n0_2).n(
                        ContentRouteFactory.streamRoute(event.videoId, event.contentType, event.title, event.poster,
                            event.backdrop, event.logo, event.season, event.episode, null, null, event.episodeTitle,
                            event.metaId, event.title, null, false, event.contentType.equals("series", true), false,
                            false, null, event.sourceIndex, 484096),
                        DispatchFunction1(22))
                }
            }
            10 -> {
                val states = value as ServersUiState
                val list1 = ArrayList<Addon>()
                // Connections that toAddon maps to null are dropped, and the remaining addons keep
                // the order of the enabled connections.
                for (connection in states.enabledConnections) {
                    val service = argument as CatalogSource
                    val addon = service.toAddon(connection)
                    if (addon != null) {
                        list1.add(addon)
                    }
                }
                (target as FlowCollector<Any?>).emit(list1)
            }
            11 -> {
                // The first element is compared with the second minus 10, and a non-positive
                // second never triggers anything.
                val pair = value as Pair<*, *>
                val row = target as CatalogRow?
                val intValue = (pair.first as Number).toInt()
                var intValue1 = (pair.second as Number).toInt()
                if (intValue1 > 0) {
                    intValue1 -= 10
                    // Example: first 45 and second 50 give a threshold of 40, so the callback runs
                    // when the row has more items and is not already loading.
                    if (intValue >= intValue1 && row != null && row.hasMore && !row.isLoading) {
                        (argument as () -> Unit).invoke()
                    }
                }
            }
            12 -> handleMetaState(value as AddonResult<*>?)
            13 -> {
                val info = value as PlayerTrackInfo
                val state = target as MutableState<PlayerTrackInfo?>
                // An equal value leaves the state untouched.
                if (state.value != info) {
                    val selection = info.selection
                    // A selection whose id is blank is ignored outright.
                    if (selection != null && selection.id.isBlank()) {
                        return
                    }
                    val current = state.value
                    // A new value without a selection is skipped while the current selection has a
                    // non-blank id and the argument's check returns true.
                    if (selection == null && current != null) {
                        val currentSelection = current.selection
                        if (currentSelection != null) {
                            val id = currentSelection.id
                            if (id != null && id.isNotBlank() && (argument as f0.i0_2).j.b()) {
                                return
                            }
                        }
                    }
                    val preferredId = HomeIconsAndDrag.preferredId
                    // A non-blank preferred id that differs from the incoming id replaces it
                    // before the state is written.
                    val nextInfo = if (preferredId != null && preferredId.isNotBlank() && preferredId != info.id) {
                        info.copy(id = preferredId)
                    } else {
                        info
                    }
                    state.value = nextInfo
                }
            }
            else -> {
                val s = value as String?
                val counter = argument as g1.o1_2
                // The counter rises by one when the value equals the target string, which also
                // holds when both are null.
                if (s == target as String?) {
                    ComposeHelpers.increment(1, counter)
                }
            }
        }
    }
}
