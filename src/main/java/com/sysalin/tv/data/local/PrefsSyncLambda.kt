/*
 * Three unrelated suspend helpers that each apply one edit. One writes or clears an owner's
 * binge-group cache keys, one merges synced home-catalog settings with local server-setting
 * entries, and one updates an item's loading and focus flags.
 */
package com.sysalin.tv.data.local

import androidx.compose.runtime.MutableState
import com.sysalin.tv.domain.model.isPlaceholder
import app.home.CatalogGroup
import preferences.PreferencesEditor
import app.sync2.SyncHomeCatalogPayload
import app.util2.AppUtils

private suspend fun BingeGroupCacheDataStore.writeBingeGroupKeys(
    prefs: PreferencesEditor,
    provider: String?,
    owner: String,
    episodeName: String?,
    episodeFilename: String?
) {
    // A null or blank value removes the key instead of storing it, so each of the owner's three
    // keys is either set to a non-blank value or absent.
    if (provider.isNullOrBlank()) prefs.remove(BingeGroupCacheDataStore.firstKey(owner)) else prefs.set(BingeGroupCacheDataStore.firstKey(owner), provider)
    if (episodeName.isNullOrBlank()) prefs.remove(BingeGroupCacheDataStore.secondKey(owner)) else prefs.set(BingeGroupCacheDataStore.secondKey(owner), episodeName)
    if (episodeFilename.isNullOrBlank()) prefs.remove(BingeGroupCacheDataStore.thirdKey(owner)) else prefs.set(BingeGroupCacheDataStore.thirdKey(owner), episodeFilename)
}

// Server-setting keys keep their local entries; every other key comes from the synced lists.
private suspend fun LayoutPreferenceDataStore.syncHomeCatalogSettings(
    prefs: PreferencesEditor, globalOrder: List<String>, globalDisabled: List<String>, globalCustomTitles: Map<String, String>, payload: SyncHomeCatalogPayload
) {
    val localSettings = readLocalSettings(prefs)
    val localServerOrder = localSettings.orderKeys.withIndex().filter { AppUtils.isServerSettingKey(it.value) }
    // Local server keys go back at their old positions, in ascending order. For example, global
    // [a,b] with local s1 at 0 and s2 at 5 gives [s1,a,b], then s2 at min(5,3)=3 gives
    // [s1,a,b,s2]. The clamp keeps an index past the end from throwing.
    val mergedOrder = (globalOrder.filterNot { AppUtils.isServerSettingKey(it) }.toMutableList()).apply { localServerOrder.forEach { add(it.index.coerceAtMost(size), it.value) } }
    val mergedDisabled = globalDisabled.filterNot { AppUtils.isServerSettingKey(it) } + localSettings.disabledKeys.filter { AppUtils.isServerSettingKey(it) }
    // The right-hand map wins on duplicates, so a server key present in both keeps its local
    // title.
    val mergedCustomTitles = globalCustomTitles + localSettings.customTitles.filterKeys { AppUtils.isServerSettingKey(it) }
    prefs.set(hideUnreleasedKey, payload.hideUnreleasedContent)
    // An empty merge removes the key rather than storing an empty JSON list.
    if (mergedOrder.isNotEmpty()) prefs.set(orderKey, gson.toJson(mergedOrder)) else prefs.remove(orderKey)
    if (mergedDisabled.isNotEmpty()) prefs.set(disabledKey, gson.toJson(mergedDisabled)) else prefs.remove(disabledKey)
    if (mergedCustomTitles.isNotEmpty()) prefs.set(customTitlesKey, gson.toJson(mergedCustomTitles)) else prefs.remove(customTitlesKey)
}

// When a focused item stops showing its placeholder, both flags are raised.
private suspend fun refreshPlaceholderFlags(
    itemKey: String, item: CatalogGroup, isItemFocused: () -> Boolean, itemIsLoading: MutableState<Boolean>,
    loadedWhileFocused: MutableState<Boolean>, pendingFocusRestore: MutableState<Boolean>,
) {
    val wasLoading = itemIsLoading.value
    val showsPlaceholder = item.isInitialLoading && isPlaceholder(itemKey)
    // isItemFocused is only called when the first two checks pass.
    if (wasLoading && !showsPlaceholder && isItemFocused()) {
        loadedWhileFocused.value = true
        pendingFocusRestore.value = true
    }
    // This is always written, so the next call compares against this call's result.
    itemIsLoading.value = showsPlaceholder
}
