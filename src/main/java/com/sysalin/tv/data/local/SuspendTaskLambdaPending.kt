// Only a frame for the helpers of SuspendTaskLambda.kt moved aside unchanged: they need classes and members
// that are not in the build (see leftout.txt); the imports are the file's own.
package com.sysalin.tv.data.local

import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.view.inputmethod.CompletionInfo
import android.view.inputmethod.InputMethodManager
import app.slideshow.DistinctStateWatcher
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.core.content.FileProvider
import app.ixrivo.CatalogSource
import collection.FolderKeys
import com.sysalin.tv.core.plugin.TestDiagnostics
import com.sysalin.tv.domain.model.AmbientModeSettings
import com.sysalin.tv.domain.model.AppTheme
import com.sysalin.tv.domain.model.Collection
import com.sysalin.tv.domain.model.DiscoverLocation
import com.sysalin.tv.domain.model.Meta
import com.sysalin.tv.domain.model.MetaCastMember
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.domain.model.RandomEpisodePicker
import com.sysalin.tv.domain.model.UserProfile
import com.sysalin.tv.domain.model.WatchProgress
import com.sysalin.tv.domain.model.WatchedItem
import com.sysalin.tv.domain.model.WatchedMutationKey
import com.sysalin.tv.domain.model.mutationKey
import g1.o1_2
import app.core.CarouselRowList
import java.io.File
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import m5.m_2
import m5.n0_2
import m5.y_2
import app.di.NavigationActions
import preferences.PreferenceKeys
import app.ui.profile.BackgroundSource
import app.ui.profile.CatalogBackgroundSource
import app.ui.profile.CustomUrlBackgroundSource
import app.ui.profile.ProfileViewModel
import app.discover.SearchUiState
import app.catalog.prefetch.ContentDownloader
import app.catalog.prefetch.StreamScreenUiState
import com.sysalin.tv.data.local.DisplayPrefsEntry
import com.sysalin.tv.data.local.MoreLikeThisSource
import com.sysalin.tv.data.local.PlaybackCollectorB
import app.update.ApkInstaller
import app.update.ConfigKeys
import app.update.ReleaseChannel
import v4.b_2
import v4.g_2

/**
 * Stores key.name rather than the value itself, so the code that reads focusableHostKey must map
 * the name back.
 */
private suspend fun setProfileNameKey(prefs: TraktSettingsDataStore, editor: b_2, key: FocusableHost) {
    editor.e(prefs.focusableHostKey, key.name)
}

/**
 * Preloads only when all three hold: a profile is set, enabled is true, and vm.preloadEnabled is
 * true. If any is false, nothing happens.
 */
private fun syncPreloadImages(profile: MutableState<UserProfile?>, enabled: MutableState<Boolean>, vm: ProfileViewModel) {
    if (profile.value != null && enabled.value) {
        if (vm.preloadEnabled.value) {
            vm.imagePreloader.preloadImages()
        }
    }
}

private fun notifyBackground(
    source: BackgroundSource?, profile: UserProfile?, callback: Function3<String?, String?, String?, Unit?>?
) {
    // A custom source passes its URL unchanged. A catalog source passes its image file as a file
    // URI string, or null when it has no file.
    val url = when (source) {
        is CustomUrlBackgroundSource -> source.url
        is CatalogBackgroundSource -> source.background.imageFile?.toURI()?.toString()
        null -> null
    }
    // The key includes id and assetVersion, so a new version gets a new key. For example, id "sky"
    // and version 2 give "profile-background-sky-v2".
    val cacheKey: String? = when (source) {
        is CatalogBackgroundSource -> "profile-background-" + source.background.id + "-v" + source.background.assetVersion
        is CustomUrlBackgroundSource -> "custom-profile-background-" + source.url
        null -> null
    }
    // A null callback means no call. A null source still calls it, with url and cacheKey both
    // null.
    if (callback != null) {
        callback(profile?.avatarColorHex, url, cacheKey)
    }
}

private fun focusInputMethod(context: Context, suggestions: MutableState<SearchUiState>, view: View) {
    // Returns quietly if the service is missing or is not an InputMethodManager.
    val manager = context.getSystemService("input_method") as? InputMethodManager ?: return
    val words = suggestions.value.completions
    // Each completion's id and position are its list index. For example, ["a","b"] becomes
    // (0,0,"a") and (1,1,"b").
    val arr = words.mapIndexed { i, x -> CompletionInfo(i.toLong(), i, x) }.toTypedArray()
    manager.displayCompletions(view, arr)
}

private suspend fun refreshContentDownload(state: MutableState<StreamScreenUiState>, downloader: ContentDownloader, source: State<AutoPlaySource>) {
    // Nothing changes while the screen is still loading.
    if (!state.value.isLoading) {
        // Auto-download is switched off only when autoplay is on and the source is EXTERNAL; every
        // other combination switches it on.
        val enabled = !(state.value.isAutoPlayEnabled && source.value == AutoPlaySource.EXTERNAL)
        downloader.autoDownload.setEnabled(enabled)
    }
}

private suspend fun writeLatestStatus(editor: b_2, config: ConfigKeys, channel: ReleaseChannel) {
    editor.e(config.releaseChannelKey, channel.id)
    editor.d(config.cachedReleaseKey)
}

// Copies a value only where the source has one and the target is still blank.
private suspend fun copyNonEmptyPrefs(editor: b_2, source: g_2, keys: Set<String>) {
    // Values are trimmed before comparing and copying. A source value "  x " over a blank target
    // writes "x". A target holding "y", or a blank source, leaves the key as it is.
    for (s in keys) {
        val key = PreferenceKeys.stringKey(s)
        val sourceValue = (source.b(key) as String?)?.trim()?.toString() ?: ""
        val currentValue = (editor.b(key) as String?)?.trim()?.toString() ?: ""
        if (sourceValue.isNotEmpty() && currentValue.isEmpty()) {
            editor.f(key, sourceValue)
        }
    }
}

private suspend fun mergeWatchProgress(editor: b_2, store: MoreLikeThisSource, progress: Map<String, WatchProgress>) {
    // Starts from the stored entries decoded into a mutable map. A missing stored set is passed on
    // as null.
    val map = store.decodeProgress(editor.b(store.progressKey) as Set<String>?).toMutableMap()
    for ((key, value) in progress) {
        // A stored entry is dropped only when its value equals the passed one. Entries with other
        // values stay, and keys found only in progress are not added.
        if (map[key] == value) {
            map.remove(key)
        }
    }
    val progressKey = store.progressKey
    // Every remaining entry is re-encoded and the whole set is written back, replacing the stored
    // one.
    val list = map.map { (key, entryValue) -> store.serializer.i(PlaybackCollectorB(entryValue, key)) }
    editor.e(progressKey, list.toSet())
}

private suspend fun overwriteWatchProgress(editor: b_2, store: MoreLikeThisSource, progress: LinkedHashMap<String, WatchProgress>) {
    val map = store.decodeProgress(editor.b(store.progressKey) as Set<String>?).toMutableMap()
    // Passed entries replace stored ones with the same key or are added.
    for ((key, value) in progress) {
        map[key] = value
    }
    val progressKey = store.progressKey
    val list = map.map { (key, entryValue) -> store.serializer.i(PlaybackCollectorB(entryValue, key)) }
    editor.e(progressKey, list.toSet())
    // Keys just written leave the removed set. For example, removed {a,b} with progress {a} leaves
    // {b}, and a missing removed set counts as empty.
    val removedKey = store.removedProgressKey
    val set = editor.b(removedKey) as Set<String>?
    val remaining = (set ?: emptySet()) - progress.keys
    editor.f(removedKey, remaining)
}

private fun selectCarouselItem(items: CarouselRowList, index: o1_2, onSelect: MutableState<Function1<MetaPreview, Unit>>) {
    // getOrNull turns an out-of-range index into a no-op instead of a crash.
    val item = items.getOrNull(index.h())
    if (item != null) {
        onSelect.value.invoke(item)
    }
}

private fun markDetailIdle(navigator: n0_2, state: MutableState<Boolean>, routes: MutableState<List<m_2>>) {
    y_2.r(navigator, "detail_child_idle", false)
    for (s in NavigationActions.restorableRoutes(routes.value)) {
        y_2.p(navigator, s, null, 6)
    }
    // Set only after every restorable route has been passed to y_2.p.
    state.value = true
}

private fun collectRouteNames(active: MutableState<Boolean>, entries: MutableState<List<String>>, stack: MutableState<List<m_2>>) {
    // When inactive, entries keeps its previous list.
    if (!active.value) {
        return
    }
    val value = stack.value
    val result = ArrayList<String>()
    for (entry in value) {
        // Entries without a route name are skipped; the rest keep stack order.
        val routeName = NavigationActions.routeName(entry)
        if (routeName != null) {
            result.add(routeName)
        }
    }
    entries.value = result
}

// Reshuffles the loaded items when the catalogs are unchanged and still fresh, otherwise reloads them.
private suspend fun shuffleCatalogs(ambient: DistinctStateWatcher, flag: MutableState<Boolean>, onShuffle: Function0<Unit>) {
    // With the flag off, nothing runs, not even onShuffle.
    if (flag.value) {
        onShuffle()
        val items = ambient.items
        val catalogKeys = (ambient.settings.value as AmbientModeSettings).catalogKeys
        // elapsedRealtime counts milliseconds, so more than 1,800,000 ms (30 minutes) since the
        // last load counts as expired.
        val expired = SystemClock.elapsedRealtime() - ambient.lastLoadedAt > 1800000
        // Shuffles in place only if the keys are the same as loaded, the load is not expired, and
        // items exist. For example, the same keys, 10 minutes and 5 items give a shuffle; an empty
        // list or changed keys give a load.
        if (catalogKeys == ambient.loadedCatalogKeys && !expired && items.value.isNotEmpty()) {
            items.value = items.value.shuffled()
            return
        }
        ambient.load(catalogKeys)
        return
    }
}

/**
 * Only builds the picker from its inputs; no episode is chosen here.
 */
private fun pickRandomEpisode(meta: Meta, set: Set<String>, map: Map<String, Any?>): RandomEpisodePicker {
    return RandomEpisodePicker(meta, set, map)
}

