package com.sysalin.tv.data.local

import app.poster.CatalogSourceType
import preferences.PreferenceReader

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
        1 -> prefs[owner.showTitlesKey] ?: false
        2 -> prefs[owner.compactPostersKey] ?: false
        3 -> prefs[owner.autoPlayKey] ?: false
        4 -> prefs[owner.selectedLayoutKey] ?: ""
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
        6 -> {
            // A non-empty multi-source list wins. Otherwise the trimmed single source is used, and
            // a blank value gives an empty list.
            val multi = owner.parseSources(owner.readString(prefs, owner.multiSourceKey))
            if (multi.isNotEmpty()) multi
            else owner.readString(prefs, owner.singleSourceKey)?.trim().takeUnless { it.isNullOrEmpty() }
                ?.let { listOf(it) }
                ?: emptyList()
        }
        7 -> prefs[owner.showLogoKey] ?: false
        // The fallback key is read only when the primary key is absent.
        8 -> prefs[owner.primaryFlagKey] ?: prefs[owner.fallbackFlagKey] ?: false
        9 -> prefs[owner.showRatingsKey] ?: false
        10 -> prefs[owner.showYearKey] ?: false
        11 -> prefs[owner.focusPreviewKey] ?: false
        12 -> prefs[owner.rememberPositionKey] ?: true
        13 -> prefs[owner.showSubtitlesKey] ?: true
        14 -> prefs[owner.showChaptersKey] ?: true
        15 -> prefs[owner.useSystemFontKey] ?: false
        16 -> prefs[owner.showCardShadowKey] ?: true
        else -> prefs[owner.columnCountKey].run { if (this == null) 3 else coerceAtLeast(0) }
    }
}
