// Only a frame for the cases of com.sysalin.tv.data.local.SettingsFieldMapper (SettingsFieldMapper.kt) moved aside
// unchanged: they read layout keys that LayoutPreferenceDataStore does not hold (see leftout.txt); the function and
// when lines around them are only a frame.
package com.sysalin.tv.data.local

import com.sysalin.tv.domain.model.CardDepthStyle
import com.sysalin.tv.domain.model.ContinueWatchingCardStyle
import com.sysalin.tv.domain.model.ContinueWatchingSortMode
import com.sysalin.tv.domain.model.DetailImdbRatingsVisibility
import com.sysalin.tv.domain.model.EpisodeOptionsOverlayStyle
import com.sysalin.tv.domain.model.FocusedPosterTrailerPlaybackTarget
import com.sysalin.tv.domain.model.HomeImdbRatingsVisibility
import com.sysalin.tv.domain.model.HomeLayout
import kotlin.ranges.coerceIn
import v4.g_2

/**
 * Picks one boolean layout setting by index and reads it with prefs.b under the store's matching
 * key. A missing value falls back to that setting's own default, so the result is never null.
 */
internal fun SettingsFieldMapper.invokePending(prefs: g_2): Any? = when (index) {
        // Index 2 with nothing stored gives true, as do the other cases whose default is true.
        2 -> (prefs.b(store.displayNextEpisodeOnStreamKey) as Boolean?).let { it ?: true }
        3 -> (prefs.b(store.playerSkipControlsEnabledKey) as Boolean?).let { it ?: true }
        // Index 10 with nothing stored gives false, so hiding unwatched items stays off until it
        // is set.
        10 -> (prefs.b(store.modernHideUnwatchedKey) as Boolean?).let { it ?: false }
        11 -> (prefs.b(store.groupHeroCatalogsKey) as Boolean?).let { it ?: true }
        19 -> (prefs.b(store.infoDisplayPreviouslyEnabledKey) as Boolean?).let { it ?: true }
        20 -> (prefs.b(store.infoDisplayMetaRowEnabledKey) as Boolean?).let { it ?: true }
        21 -> (prefs.b(store.infoDisplayRatingsRowEnabledKey) as Boolean?).let { it ?: true }
        // Defaults to false, so a fresh store reports the setup wizard as not yet skipped.
        22 -> (prefs.b(store.setupWizardSkippedOnceKey) as Boolean?).let { it ?: false }
        24 -> (prefs.b(store.themeEnabledKey) as Boolean?).let { it ?: true }
        25 -> (prefs.b(store.disableAutoFocusOnPostersKey) as Boolean?).let { it ?: false }
        26 -> (prefs.b(store.immersiveListExpandsPosterKey) as Boolean?).let { it ?: true }
        // Off by default.
        27 -> (prefs.b(store.areaScaleEnabledKey) as Boolean?).let { it ?: false }
        // Index 28 defaults to true. Any index not listed, such as 0 or 29, takes the else branch
        // below.
        28 -> (prefs.b(store.episodesUseSeasonViewKey) as Boolean?).let { it ?: true }
        else -> (prefs.b(store.episodeEntryUseInfoLayoutKey) as Boolean?).let { it ?: true }
    }
