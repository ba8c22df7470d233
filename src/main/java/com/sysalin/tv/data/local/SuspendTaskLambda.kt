/*
 * Holds helpers for background tasks, for the stored set of watched items and for Compose state.
 * One class picks its task by a kind number. Four functions each rebuild the watched-items string
 * set by dropping entries whose stored key matches incoming items or keys, so an item replaces its
 * older entry instead of being stored twice. A merge function combines synced items into the
 * stored set and clears their removed markers. The remaining functions update state values or trim
 * maps down to the keys that are still valid.
 */
package com.sysalin.tv.data.local

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.core.content.FileProvider
import routes.NavigateOptionsBuilder
import app.ixrivo.CatalogSource
import collection.FolderKeys
import com.sysalin.tv.core.plugin.TestDiagnostics
import com.sysalin.tv.domain.model.AppTheme
import com.sysalin.tv.domain.model.Collection
import com.sysalin.tv.domain.model.DiscoverLocation
import com.sysalin.tv.domain.model.MetaCastMember
import com.sysalin.tv.domain.model.WatchedItem
import com.sysalin.tv.domain.model.WatchedMutationKey
import com.sysalin.tv.domain.model.mutationKey
import app.update.ApkInstaller
import app.update.UpdateViewModel
import java.io.File
import m5.n0_2
import kotlinx.coroutines.CoroutineScope
import v4.b_2
import app.sync2.WatchedItemsSyncRepository
import app.sync2.OptionLambda

// The other helpers of this file are in left-out SuspendTaskLambdaPending.kt (see leftout.txt).

/**
 * A background task launched by a view model, chosen by [kind]. Kind 14 installs the downloaded
 * update APK [argument] (installUpdateApk).
 */
class SuspendTaskLambda(
    private val kind: Int,
    private val owner: Any,
    private val argument: Any?,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Only kind 14 is handled, and any other kind returns without doing anything. The casts throw
     * if owner is not an UpdateViewModel or argument is not a File.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            14 -> installUpdateApk((owner as UpdateViewModel).context, argument as File)
        }
    }
}

internal suspend fun setTraktKeyName(prefs: TraktSettingsDataStore, editor: b_2, key: Any) {
    editor.e(prefs.catalogSourceKey, (key as CatalogSource).name)
}

/**
 * The old entry for the item is filtered out and the item is then added back in serialized form,
 * so its stored entry is replaced by the current one. A missing set counts as empty.
 */
internal suspend fun removeWatchedItem(store: WatchedItemsPreferences, editor: b_2, item: WatchedItem) {
    val set: Set<String>? = editor.b(store.watchedItemsKey)
    val current: Set<String> = if (set != null) {
        set
    } else {
        emptySet()
    }
    val itemKey: String = WatchedItemsPreferences.itemKey(item)
    // Each stored string is compared through its derived key, not by its text, so an entry with
    // different fields but the same key is still dropped.
    val kept = current.filter { WatchedItemsPreferences.storedItemKey(store, it) != itemKey }
    editor.e(store.watchedItemsKey, kept.toSet() + store.serializer.i(item))
}

/**
 * Example: if entries are stored for A and B and items holds A' and C, B is kept and the new set
 * holds B, A' and C.
 */
internal suspend fun replaceWatchedItems(store: WatchedItemsPreferences, editor: b_2, items: ArrayList<WatchedItem>) {
    val set = editor.b(store.watchedItemsKey)
    val current = set ?: emptySet()
    val contains = items.map { WatchedItemsPreferences.itemKey(it) }.toSet()
    val kept = current.filter { !contains.contains(WatchedItemsPreferences.storedItemKey(store, it)) }
    val added = items.map { store.serializer.i(it) }
    editor.e(store.watchedItemsKey, kept.toSet() + added)
}

/**
 * A key that matches no entry leaves the set unchanged.
 */
internal suspend fun removeWatchedKey(store: WatchedItemsPreferences, editor: b_2, key: String) {
    val set = editor.b(store.watchedItemsKey)
    val current = set ?: emptySet()
    val kept = current.filter { WatchedItemsPreferences.storedItemKey(store, it) != key }
    editor.e(store.watchedItemsKey, kept.toSet())
}

/**
 * An empty keys set leaves every entry in place.
 */
internal suspend fun removeWatchedKeys(store: WatchedItemsPreferences, editor: b_2, keys: Set<String>) {
    val set = editor.b(store.watchedItemsKey)
    val current = set ?: emptySet()
    val kept = current.filter { !keys.contains(WatchedItemsPreferences.storedItemKey(store, it)) }
    editor.e(store.watchedItemsKey, kept.toSet())
}

/**
 * Stored items are decoded into a map keyed by mutation key. Incoming items overwrite entries with
 * the same key, and a later duplicate in items wins over an earlier one.
 */
internal suspend fun mergeWatchedItems(editor: b_2, store: WatchedItemsSyncRepository, items: ArrayList<WatchedItem>) {
    val readKey = store.watchedItemsKey
    val map = store.decodeWatchedItems(editor.b(readKey)).toMutableMap()
    for (item in items) {
        map[item.mutationKey()] = item
    }
    val writeKey = store.watchedItemsKey
    val list = map.map { (key, entryValue) -> store.serializer.i(OptionLambda(key, entryValue)) }
    editor.e(writeKey, list.toSet())
    val set = LinkedHashSet<WatchedMutationKey>()
    for (item in items) {
        set.add(item.mutationKey())
    }
    val removedKey = store.removedWatchedKey
    val value = store.decodeWatchedKeys(editor.b(removedKey))
    // Every merged key is taken out of the removed set. Example: removed {K1, K2} merged with an
    // item keyed K2 leaves {K1}.
    val remaining = value - set
    val serialized = remaining.map { store.serializer.i(it) }.toSet()
    editor.f(removedKey, serialized)
}

// Leaves the discover screen once discover has been switched off.
internal fun navigateDiscover(location: DiscoverLocation?, route: String?, navigator: n0_2) {
    if (location == null) {
        return
    }
    // Only "discover" itself or a path under "discover/" counts, so a route such as "discoverx"
    // does not match. A null location returns early.
    val flag = route == "discover"
    if (flag || (route != null && route.startsWith("discover/"))) {
        if (location == DiscoverLocation.OFF) {
            navigator.n("home", NavigateOptionsBuilder(navigator, 0))
        }
    }
}

private fun setLoadingValue(state: MutableState<Boolean>, list: List<*>?, diagnostics: TestDiagnostics?) {
    // The flag is true when either the list or the diagnostics is non-null.
    state.value = list != null || diagnostics != null
}

/**
 * The callback gets null when the index is null or no theme is mapped to it.
 */
private fun applyThemeFromIndex(index: MutableState<Int?>, themes: MutableState<Map<Int, AppTheme>>, onSelected: Function1<AppTheme?, Unit>?) {
    var theme: AppTheme? = null
    val value = index.value
    if (value != null) {
        theme = themes.value[value]
    }
    onSelected?.invoke(theme)
}

private inline fun loadMoreIfNeeded(index: State<Int>, list: List<Any?>, onLoadMore: Function0<Unit>) {
    // Example: with 50 items, loading fires from index 30 on. With 20 or fewer items the threshold
    // is zero or negative, so every call fires.
    if (index.value >= list.size - 20) {
        onLoadMore()
    }
}

/**
 * The package installer is tried first. On any error the file is offered to the system installer
 * through a FileProvider URI. A second failure is only logged, so this function does not throw.
 */
private suspend fun installUpdateApk(context: Context, apkFile: File) {
    try {
        ApkInstaller.install(context, apkFile, false, true)
    } catch (e: Throwable) {
        Log.w("UpdateInstall", "Session install failed, falling back to the system installer", e)
        try {
            val uri = FileProvider.getUriForFile(context, "com.sysalin.tv.fileprovider", apkFile)
            val addFlags = Intent("android.intent.action.VIEW").setDataAndType(uri, "application/vnd.android.package-archive").addFlags(1).addFlags(268435456)
            context.startActivity(addFlags)
        } catch (installError: Throwable) {
            Log.w("UpdateInstall", "System installer failed", installError)
        }
    }
}

/**
 * Map entries whose key is no longer among the collection's folder keys are removed. A selected
 * folder that is no longer present is reset to null.
 */
private fun removeMissingFolders(collection: Collection, stateFolders: MutableState<String?>, keys: MutableMap<String, Any?>) {
    val folders = collection.folders
    val arguments = LinkedHashSet<String>()
    for (item in folders) {
        arguments.add(FolderKeys.folderKey(collection, item))
    }
    keys.keys.retainAll(arguments)
    if (!arguments.contains(stateFolders.value)) {
        stateFolders.value = null
    }
}

/**
 * Each key is the prefix, then the tmdbId or the name, then the character, which is empty when
 * null. Example: tmdbId 42 with no character gives "leading:42:". Because of the prefix, one
 * person listed in both lists gets two keys.
 */
private fun collectCastKeys(leading: List<MetaCastMember>, cast: List<MetaCastMember>, map: MutableMap<String, Any?>) {
    val set = buildSet<String> {
        for (item in leading) {
            var id: Any? = item.tmdbId
            if (id == null) {
                id = item.name
            }
            val character = item.character ?: ""
            add("leading:" + id + ":" + character)
        }
        for (member in cast) {
            var memberId: Any? = member.tmdbId
            if (memberId == null) {
                memberId = member.name
            }
            val memberCharacter = member.character ?: ""
            add("cast:" + memberId + ":" + memberCharacter)
        }
    }
    map.keys.retainAll(set)
}

private fun applyIndexedValue(flag: MutableState<Boolean>, target: MutableState<Int?>, value: Int?) {
    // The target keeps its old value while the flag is false.
    if (flag.value) {
        target.value = value
    }
}

/**
 * Both maps are trimmed to the same key set, so neither keeps a key the other has lost.
 */
private fun retainBothKeys(map: MutableMap<String, Any?>, keys: Set<String>, other: MutableMap<String, Any?>) {
    map.keys.retainAll(keys)
    other.keys.retainAll(keys)
}

