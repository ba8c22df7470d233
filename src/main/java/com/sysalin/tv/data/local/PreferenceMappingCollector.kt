package com.sysalin.tv.data.local

import app.ixrivo.CatalogSource
import com.sysalin.tv.domain.model.LibrarySourceMode

// Reads one setting from each preferences snapshot, chosen by mode, and emits it downstream.
class PreferenceMappingCollector (
    private val downstream: kotlinx.coroutines.flow.FlowCollector<Any?>,
    private val keys: PreferenceKeys,
    private val mode: Int
) : kotlinx.coroutines.flow.FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // Throws ClassCastException if the snapshot is not a PreferenceReader.
        val prefs = value as v4.PreferenceReader
        when (mode) {
            0 -> {
                // A missing value falls back to 60, already inside the clamp range; for example, 3
                // becomes 7 and 400 becomes 365.
                val raw = prefs.get(keys.daysKey) ?: 60
                // 0 is kept as is; any other value is clamped to 7..365
                downstream.emit(if (raw == 0) 0 else raw.coerceIn(7, 365))
            }
            1 -> {
                val languages = prefs.get(keys.languagesKey) ?: emptySet()
                // Keeps the text before the first "|", or the whole entry if it has none; the set
                // preserves order and collapses duplicates left after trimming.
                downstream.emit(languages.mapTo(LinkedHashSet()) { entry ->
                    entry.substringBefore("|")
                })
            }
            2 -> {
                val sourceModeName = prefs.get(keys.librarySourceModeKey)
                // A missing or unknown stored name falls back to the default instead of failing.
                val sourceMode = LibrarySourceMode.entries.firstOrNull { it.name == sourceModeName }
                    ?: PreferenceKeys.DefaultLibrarySourceMode
                downstream.emit(sourceMode)
            }
            3 -> {
                val placementName = prefs.get(keys.metaScreenCastIconPlacementKey)
                val placement = FocusableHost.entries.firstOrNull { it.name == placementName }
                    ?: PreferenceKeys.DefaultMetaScreenCastIconPlacement
                downstream.emit(placement)
            }
            // Enabled unless explicitly stored as false.
            4 -> downstream.emit(prefs.get(keys.enabledKey) ?: true)
            5 -> {
                val catalogSourceName = prefs.get(keys.catalogSourceKey)
                val catalogSource = CatalogSource.entries.firstOrNull { it.name == catalogSourceName }
                    ?: CatalogSource.DEFAULT
                downstream.emit(catalogSource)
            }
            else -> {
                downstream.emit(io.sentry.hints.j_2.j(prefs.get(keys.optionNameKey)))
            }
        }
    }
}
