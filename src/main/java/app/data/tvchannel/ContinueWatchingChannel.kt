package app.data.tvchannel

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/** The "tv_channel_prefs" store, one per process. */
val Context.tvChannelDataStore: DataStore<Preferences> by TvChannelPrefs.tvChannelPrefsKey

/** The id of the launcher channel the app publishes Continue Watching into (store "tv_channel_prefs"). */
class ContinueWatchingChannel(
    val appContext: Context,
) {
    val dataStore: DataStore<Preferences> get() = appContext.tvChannelDataStore

    /**
     * Preference key built from "continue_watching_channel_id".
     */
    val channelId = longPreferencesKey("continue_watching_channel_id")

    /** Null until a channel was made. */
    fun channelIdFlow(): Flow<Long?> = dataStore.data.map { it[channelId] }.distinctUntilChanged()

    /** A null id forgets the channel, so the next sync makes a new one. */
    suspend fun saveChannelId(id: Long?) {
        dataStore.edit { if (id == null) it.remove(channelId) else it[channelId] = id }
    }
}
