// Only a frame for tasks 0-2, 7, 8, 10-13, 15 and the last branch (the home pass) of app.sync.TaskContinuation
// (TaskContinuation.kt) moved aside unchanged: they need names no file of the build declares (see leftout.txt);
// the function and when lines around them are only a frame.
package app.sync

import app.async.AddonManagerImpl
import android.content.Context
import android.widget.Toast
import app.catalog.prefetch.ContentDownloader
import app.catalog.prefetch.StreamScreenUiState
import com.sysalin.tv.data.local.AddonPreferences
import com.sysalin.tv.data.local.LocalDao
import com.sysalin.tv.data.local.PinRepository
import com.sysalin.tv.data.local.PlayerSettingsDataStore
import com.sysalin.tv.data.local.ProfileDataStore
import com.sysalin.tv.data.local.SwitchLambda
import com.sysalin.tv.data.local.WatchProgressStorage
import com.sysalin.tv.domain.model.UserProfile
import com.sysalin.tv.domain.model.WatchProgress
import com.sysalin.tv.domain.model.WatchedItem
import app.content.MetaRepository
import format.LineFormatter
import app.home.HomeViewModel
import java.io.File
import json.DvDebugFormatter
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import logs.RecentLogFile
import nav.EntryNavigator
import nav.NavEntry
import navhost.BackStackEntry
import playback.LastPlaybackDiagnostics
import prefs.PreferencesEditor
import request.ProviderRequest
import screens.AddonManagerHolder
import state.ObservableValue
import ui.HomeLayoutStub
import ui.StateSyncTask
import util.FilterSet

/**
 * Runs one of several small continuation steps chosen by caseId, reading its operands from first,
 * second, scope and input through unchecked casts, so each case works only when its caller stored
 * exactly those types. Cases 0 to 2, 7 and 8 persist data: a trimmed log file, preference entries
 * and watch progress. Cases 10 to 15 act on a pending URL, stream UI state, coroutine launches,
 * navigation entries and an addon manager. The last branch recomputes which series count as
 * watched and merges per-item watched flags into the home UI state.
 */
@Suppress("UNCHECKED_CAST")
internal suspend fun TaskContinuation.runPending(input: Any?): Any? = when (caseId) {
        0 -> {
            val lines = first as List<Any?>
            val logFile = second as RecentLogFile
            val file = logFile.file
            val trimmed = lines.takeLast(50)
            // File errors come back as a failed Result rather than being thrown, so this branch's
            // value is that Result.
            runCatching {
                if (trimmed.isEmpty()) {
                    if (file.exists()) {
                        file.delete()
                    }
                } else {
                    // Creates any missing parent directories before writing; a path with no parent
                    // skips this step.
                    file.parentFile?.mkdirs()
                    file.writeText(trimmed.joinToString("\n", transform = LineFormatter(logFile, 1)) + "\n", Charsets.UTF_8)
                }
                Unit
            }
        }
        1 -> {
            val prefs = input as PreferencesEditor
            val store = first as AddonPreferences
            val entries = second as Map<String, Any?>
            // Keys are renamed through store.mapKey before serializing; if two keys map to the
            // same name, mapKeys keeps only the last.
            val map = entries.mapKeys { (k, _) -> store.mapKey(k) }
            prefs.set(store.entriesKey, store.json.toJson(map))
            Unit
        }
        2 -> {
            val prefs = input as PreferencesEditor
            val store = first as AddonPreferences
            val entries = second as LinkedHashMap<String, Any?>
            val map = entries.mapKeys { (k, _) -> store.mapKey(k) }
            // Same as case 1 but under the ordered key; mapKeys returns a LinkedHashMap, so the
            // insertion order of entries survives.
            prefs.set(store.orderedEntriesKey, store.json.toJson(map))
            Unit
        }
        7 -> {
            val prefs = input as PreferencesEditor
            val dao = first as LocalDao
            val progress = second as WatchProgress
            val key = WatchProgressStorage.progressKey
            // Read, merge and write back: a missing value parses as an empty map, and other
            // entries stay, unlike case 8, which replaces the whole map.
            val stored = prefs.get(key) as String?
            val mutableMap = dao.parseProgressMap(stored ?: "{}").toMutableMap()
            LocalDao.mergeProgress(listOf(progress), mutableMap)
            prefs.put(key, dao.json.toJson(mutableMap))
            Unit
        }
        8 -> {
            val prefs = input as PreferencesEditor
            prefs.set(WatchProgressStorage.progressKey, (first as LocalDao).json.toJson(second as Map<*, *>))
            Unit
        }
        10 -> {
            val repository = scope as MetaRepository
            val targetUrl = first as String
            val deferred = second as CompletableDeferred<String>
            // Completes the deferred only for an accepted URL; a deferred that is already
            // completed ignores later calls, so the first accepted URL wins.
            if (repository.accepts(targetUrl)) {
                deferred.complete(targetUrl)
            }
            Unit
        }
        11 -> {
            val state = second as ObservableValue<*>
            val msg = (state.value as StreamScreenUiState).playbackErrorMessage
            // The message is shown once and then cleared, so the toast does not repeat on the next
            // pass.
            if (msg != null) {
                Toast.makeText(scope as Context, msg, Toast.LENGTH_SHORT).show()
                val stream = (first as ContentDownloader).mutableUiState
                // Compare-and-set retry: if another writer changes the state between the read and
                // the set, the loop rereads it, so that writer's fields are not lost.
                do {
                    val current = stream.value
                    val cleared = current.copy(playbackErrorMessage = null)
                    val next = if (cleared != current) cleared else current
                } while (!stream.compareAndSet(current, next))
            }
            Unit
        }
        12 -> {
            val coroutineScope = input as CoroutineScope
            val request = first as ProviderRequest
            val layout = second as HomeLayoutStub
            // UNDISPATCHED runs each task on the calling thread up to its first suspension, so
            // task 1 starts before task 2; the branch's value is the second Job.
            coroutineScope.launch(
                start = CoroutineStart.UNDISPATCHED,
                block = StateSyncTask(request, layout, null, 1)
            )
            coroutineScope.launch(
                start = CoroutineStart.UNDISPATCHED,
                block = StateSyncTask(request, layout, null, 2)
            )
        }
        13 -> {
            val entries = (scope as ObservableValue<*>).value as Set<NavEntry>
            val navigator: EntryNavigator = first as BackStackEntry
            val disposing = second as FilterSet
            for (entry in entries) {
                // Entries that are off the back stack and not being disposed are marked complete;
                // entries still shown or being disposed are left alone.
                if (!(navigator.navigatorState.backStack.value as List<*>).contains(entry) && !disposing.contains(entry)) {
                    navigator.navigatorState.markComplete(entry)
                }
            }
            Unit
        }
        // The cast to AddonManagerImpl throws if the holder has another implementation.
        15 -> {
            ((scope as AddonManagerHolder).addonManager as AddonManagerImpl)
                .submit(first as String, second as String)
            Unit
        }
        else -> {
            val pair = input as Pair<Set<String>, List<WatchedItem>>
            var watched = pair.first
            val watchedItems = pair.second
            val provider = first as HomeViewModel
            val content = second as LinkedHashMap<String, String>
            val repository = provider.contentRepository as ContentRepository2
            val source = repository.syncProvider?.let { repository.sourceResolver.resolve(it) }
            // The watched series are recomputed here only when there is no active sync source;
            // otherwise the given set is used unchanged.
            if (source == null || !source.isActive()) {
                val contentIds = content.values
                val episodesByContent = watchedItems
                    .filter { it.season != null && it.episode != null }
                    .groupBy { it.contentId }
                    .mapValues { (_, items) -> items.map { it.season!! to it.episode!! }.toSet() }
                // Holds the series that have a cached episode list, so series without one keep
                // their earlier status.
                val knownSeries = LinkedHashSet<String>()
                // A series counts as watched when every cached episode of it is watched.
                val completedSeries = buildSet {
                    for (contentId in contentIds) {
                        // The cache is shared, so it is read under its lock; the "series:" key is
                        // tried before the "tv:" key.
                        val episodes = synchronized(provider.seriesEpisodesCache) {
                            provider.seriesEpisodesCache["series:$contentId"] as Set<Pair<Int, Int>>?
                                ?: provider.seriesEpisodesCache["tv:$contentId"] as Set<Pair<Int, Int>>?
                        } ?: continue
                        knownSeries += contentId
                        val watchedEpisodes = episodesByContent[contentId] ?: emptySet()
                        // An empty cached list never counts as complete. With cached {(1,1),(1,2)}
                        // and watched {(1,1)}, the series is not complete.
                        if (episodes.isNotEmpty() && episodes.all { it in watchedEpisodes }) {
                            add(contentId)
                        }
                    }
                }
                if (knownSeries.isNotEmpty()) {
                    // Example: watched {a,b}, known {b,c}, completed {c} gives {a,c}.
                    watched = (watched - knownSeries) + completedSeries
                    // The watched state is written only when it actually changed.
                    if (watched != provider.watchedSeriesState.watchedSeriesIds.value) {
                        provider.watchedSeriesState.setWatched(watched, knownSeries)
                    }
                }
            }
            val watchedByItemId = buildMap {
                for ((itemId, contentId) in content) {
                    put(itemId, watched.contains(contentId))
                }
            }
            val uiState = provider.mutableUiState
            do {
                val current = uiState.value
                // Replaces the flags of this batch's item ids, keeps every other entry, and copies
                // the state only when the map differs.
                val merged = current.watchedMoviesByItemId.filterKeys { it !in content.keys } + watchedByItemId
                val next = if (current.watchedMoviesByItemId != merged) {
                    current.copy(watchedMoviesByItemId = merged)
                } else {
                    current
                }
            } while (!uiState.compareAndSet(current, next))
            Unit
        }
}
