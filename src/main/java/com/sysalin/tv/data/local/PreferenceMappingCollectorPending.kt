// Only a frame for modes of com.sysalin.tv.data.local.PreferenceMappingCollector (PreferenceMappingCollector.kt)
// moved aside unchanged: they need members that are not in the build (see leftout.txt); the function and when lines
// around them are only a frame.
package com.sysalin.tv.data.local

internal suspend fun emitPending(downstream: kotlinx.coroutines.flow.FlowCollector<Any?>, keys: TraktSettingsDataStore, mode: Int, value: Any?) {
        val prefs = value as v4.PreferenceReader
        when (mode) {
            1 -> {
                val languages = prefs.get(keys.languagesKey) ?: emptySet()
                // Keeps the text before the first "|", or the whole entry if it has none; the set
                // preserves order and collapses duplicates left after trimming.
                downstream.emit(languages.mapTo(LinkedHashSet()) { entry ->
                    entry.substringBefore("|")
                })
            }
            3 -> {
                val placementName = prefs.get(keys.metaScreenCastIconPlacementKey)
                val placement = FocusableHost.entries.firstOrNull { it.name == placementName }
                    ?: TraktSettingsDataStore.DefaultMetaScreenCastIconPlacement
                downstream.emit(placement)
            }
        }
}
