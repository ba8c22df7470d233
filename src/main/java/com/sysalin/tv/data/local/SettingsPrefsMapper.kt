package com.sysalin.tv.data.local

import app.poster.CatalogSourceType
import v4.PreferenceReader

/**
 * Reads one layout setting from [PreferenceReader], chosen by [caseIndex], falling back to
 * its default when the key is absent.
 */
class SettingsPrefsMapper(
    val owner: LayoutPreferenceDataStore,
    val caseIndex: Int,
) : (PreferenceReader) -> Any {
    /**
     * The result type depends on caseIndex, so callers must cast to match. Any index outside 0–16
     * reads the column count.
     */
    override fun invoke(prefs: PreferenceReader): Any = when (caseIndex) {
        0 -> prefs[owner.heroEnabledKey] ?: true
        5 -> {
            // Blank or "none" means no sources; a missing value means the defaults.
            val rawStored = prefs[owner.catalogSourcesKey]
            if (rawStored == null) CatalogSourceType.defaultSources
            else if (rawStored.isBlank() || rawStored == "none") emptySet()
            else {
                // Empty tokens from "a,,b" and unknown keys match no entry, and mapNotNull drops
                // them.
                val tokens = rawStored.split(",").toSet()
                if (tokens.isNotEmpty() && tokens != setOf("none")) tokens.mapNotNull { value ->
                    CatalogSourceType.entries.find { it.key == value }
                }.toSet() else emptySet()
            }
        }
        // Cases 1-4 and 6-16 stand in left-out SettingsPrefsMapperPending.kt.
        in 0..16 -> TODO("SettingsPrefsMapper case $caseIndex: see SettingsPrefsMapperPending.kt")
        else -> prefs[owner.columnCountKey].run { if (this == null) 3 else coerceAtLeast(0) }
    }
}
