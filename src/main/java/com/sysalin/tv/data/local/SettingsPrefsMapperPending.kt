// Only a frame for cases 0-4 and 6-16 of com.sysalin.tv.data.local.SettingsPrefsMapper (SettingsPrefsMapper.kt) moved aside
// unchanged: they read layout keys that LayoutPreferenceDataStore does not hold (see leftout.txt); the function and
// when lines around them are only a frame.
package com.sysalin.tv.data.local

import preferences.PreferenceReader

internal fun SettingsPrefsMapper.invokePending(prefs: PreferenceReader): Any = when (caseIndex) {
        1 -> prefs[owner.showTitlesKey] ?: false
        2 -> prefs[owner.compactPostersKey] ?: false
        3 -> prefs[owner.autoPlayKey] ?: false
        4 -> prefs[owner.selectedLayoutKey] ?: ""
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
        else -> Unit
    }
