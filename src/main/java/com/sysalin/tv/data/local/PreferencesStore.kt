package com.sysalin.tv.data.local

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * Per-profile preference stores: one store per (profile, name), kept in
 * filesDir/datastore/<profileKey>.preferences_pb, where the profile key is "profile_<id>_<name>".
 * A store is made once and then served from [profileCache] until its profile's entry is removed.
 */
class PreferencesStore(val context: Context) {
    /** Stores already made, by profile id and then by store name. */
    val profileCache: MutableMap<Int, MutableMap<String, DataStore<Preferences>>> = ConcurrentHashMap()

    /** Profile keys whose stores were found unreadable and reset to empty preferences. */
    val resetProfiles: MutableSet<String> = ConcurrentHashMap.newKeySet()

    fun dataStoreFor(profileId: Int, name: String): DataStore<Preferences> =
        profileCache.computeIfAbsent(profileId) { ConcurrentHashMap() }.computeIfAbsent(name) {
            val key = profileKey(profileId, name)
            PreferenceDataStoreFactory.create {
                File(File(context.applicationContext.filesDir, "datastore"), "$key.preferences_pb")
            }
        }

    companion object {
        fun profileKey(profileId: Int, name: String): String = "profile_${profileId}_$name"
    }
}
