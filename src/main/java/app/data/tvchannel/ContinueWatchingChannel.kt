package app.data.tvchannel

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** The "tv_channel_prefs" store, one per process. */
val Context.tvChannelDataStore: DataStore<Preferences> by preferencesDataStore(name = "tv_channel_prefs")

class ContinueWatchingChannel(
    val appContext: Context,
) {
    /**
     * Preference key built from "continue_watching_channel_id".
     */
    val channelId = longPreferencesKey("continue_watching_channel_id")

    /** The id of the app's Continue Watching channel in the TV provider; null until one is made. */
    fun channelIdFlow(): Flow<Long?> = appContext.tvChannelDataStore.data.map { it[channelId] }

    suspend fun saveChannelId(id: Long) {
        appContext.tvChannelDataStore.edit { it[channelId] = id }
    }
}
