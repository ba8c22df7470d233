package com.sysalin.tv.core.torrent

import android.content.Context
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.preferencesDataStore

// A corrupted settings file is replaced with empty preferences.
internal val Context.torrentDataStore by preferencesDataStore(
    name = "torrent_settings",
    corruptionHandler = ReplaceFileCorruptionHandler { emptyPreferences() },
)
