package app.data.tvchannel

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import app.library.PreferenceKeys
import app.sync.ArgumentFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged

/** The "tv_channel_prefs" store, one per process. */
val Context.tvChannelDataStore: DataStore<Preferences> by TvChannelPrefs.tvChannelDataStoreDelegate

/** The id of the launcher channel the app publishes Continue Watching into (store "tv_channel_prefs"). */
class ContinueWatchingChannel(
    val appContext: Context,
) {
    val dataStore: DataStore<Preferences> get() = appContext.tvChannelDataStore

    /**
     * Preference key built from "continue_watching_channel_id".
     */
    val channelId = PreferenceKeys.createKey("continue_watching_channel_id")

    /** Null until a channel was made (app.sync.ArgumentFlow variant 20). */
    @Suppress("UNCHECKED_CAST")
    fun channelIdFlow(): Flow<Long?> = (ArgumentFlow(dataStore.data, this, 20) as Flow<Long?>).distinctUntilChanged()

    /** A null id forgets the channel, so the next sync makes a new one. */
    suspend fun saveChannelId(id: Long?) {
        dataStore.edit { if (id == null) it.remove(channelId) else it[channelId] = id }
    }
}
