package com.sysalin.tv.data.local

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import app.profile.ProfileManager
import kotlinx.coroutines.flow.Flow
import java.util.Locale

/**
 * Player settings of the active profile (store "player_settings"): the subtitle style and
 * languages, the picture-in-picture switch, and whether a trailer plays behind the stream loading screen.
 */
class PlayerSettingsDataStore(
    val context: Context,
    val storeProvider: PreferencesStore,
    val profileManager: ProfileManager,
) {
    private val store = ProfileScopedPreferences(storeProvider, profileManager, STORE_NAME)

    val dataStore: DataStore<Preferences> get() = store.dataStore

    val showLoadingOverlayKey = booleanPreferencesKey("show_loading_overlay")
    val pictureInPictureKey = booleanPreferencesKey("picture_in_picture")
    val preferredSubtitleLanguageKey = stringPreferencesKey("preferred_subtitle_language")
    val secondarySubtitleLanguageKey = stringPreferencesKey("secondary_subtitle_language")
    val subtitleSizeKey = intPreferencesKey("subtitle_size")
    val subtitleVerticalOffsetKey = intPreferencesKey("subtitle_vertical_offset")
    val subtitleBoldKey = booleanPreferencesKey("subtitle_bold")
    val subtitleOutlineEnabledKey = booleanPreferencesKey("subtitle_outline_enabled")
    val subtitleOutlineColorKey = intPreferencesKey("subtitle_outline_color")
    val subtitleHdrBrightnessKey = intPreferencesKey("subtitle_hdr_brightness")

    /** The last playback's diagnostics, one JSON object (see LastPlaybackDiagnostics). */
    val lastPlaybackDiagnosticsKey = stringPreferencesKey("last_playback_diagnostics")

    /** A trailer plays behind the loading screen while a stream starts; off until turned on. */
    val showLoadingOverlay: Flow<Boolean> = store.read { it[showLoadingOverlayKey] ?: false }

    /** The preferred subtitle language code, normalized; null when none is chosen. */
    val subtitlePreferredLanguage: Flow<String?> = store.read { prefs -> prefs[preferredSubtitleLanguageKey]?.let(::normalizeLanguageCode) }

    /** Lower-case, trimmed, the region dropped: "EN-us" gives "en"; "forced" and "none" stay. */
    fun normalizeLanguageCode(code: String): String =
        code.trim().lowercase(Locale.ROOT).replace('_', '-').substringBefore('-')

    suspend fun setSubtitleScale(scale: Int) {
        store.edit { it[subtitleSizeKey] = scale }
    }

    suspend fun setSubtitleHdrBrightness(brightness: Int) {
        store.edit { it[subtitleHdrBrightnessKey] = brightness }
    }

    suspend fun setSubtitleBold(bold: Boolean) {
        store.edit { it[subtitleBoldKey] = bold }
    }

    suspend fun setSubtitleOutlineEnabled(enabled: Boolean) {
        store.edit { it[subtitleOutlineEnabledKey] = enabled }
    }

    suspend fun setSubtitleOutlineColor(color: Int) {
        store.edit { it[subtitleOutlineColorKey] = color }
    }

    suspend fun setSubtitleVerticalOffset(offset: Int) {
        store.edit { it[subtitleVerticalOffsetKey] = offset }
    }

    companion object {
        const val STORE_NAME = "player_settings"

        @JvmStatic
        fun dataStoreOf(settings: PlayerSettingsDataStore): DataStore<Preferences> = settings.dataStore
    }
}
