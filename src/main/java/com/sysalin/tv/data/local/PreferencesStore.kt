package com.sysalin.tv.data.local

import android.content.Context
import androidx.datastore.core.CorruptionException
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.PreferencesSerializer
import app.sync.MultiFunction
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Per-profile preference stores: one store per (profile, name), kept in
 * filesDir/datastore/<profileKey>.preferences_pb, where the profile key is "profile_<id>_<name>".
 * A store is made once and then served from [profileCache] until its profile's entry is removed.
 * Each store keeps a shadow copy beside it ("<profileKey>.preferences_pb.bak", FileBackedDataStore),
 * from which an unreadable store file is recovered (app.sync.MultiFunction kind 5).
 */
class PreferencesStore(val context: Context) {
    /** Stores already made, by profile id and then by store name. */
    val profileCache: MutableMap<Int, MutableMap<String, DataStore<Preferences>>> = ConcurrentHashMap()

    /** Profile keys whose stores were found unreadable and reset to empty preferences. */
    val resetProfiles: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /** The same keys, under the name the settings push reads them by (app.sync.FlowDispatcher kind 4). */
    val corruptionEvents: MutableSet<String> get() = resetProfiles

    fun dataStoreFor(profileId: Int, name: String): DataStore<Preferences> =
        profileCache.computeIfAbsent(profileId) { ConcurrentHashMap() }.computeIfAbsent(name) {
            val key = profileKey(profileId, name)
            val recovery = MultiFunction(key, this, 5) as (CorruptionException) -> Preferences
            FileBackedDataStore(
                PreferenceDataStoreFactory.create(corruptionHandler = ReplaceFileCorruptionHandler(recovery)) {
                    File(File(context.applicationContext.filesDir, "datastore"), "$key.preferences_pb")
                },
                key, scope, this,
            )
        }

    /** [dataStoreFor] under the name the PlayerSettingsFlowLambda calls it by. */
    fun getStore(profileId: Int, name: String): DataStore<Preferences> = dataStoreFor(profileId, name)

    /** [dataStoreFor] under the other names callers use (IxrivoStore, AmbientSettingsRepository, DiscoverSelectionStore, EpisodeShuffleRepository). */
    fun get(profileId: Int, name: String): DataStore<Preferences> = dataStoreFor(profileId, name)
    fun forProfile(profileId: Int, name: String): DataStore<Preferences> = dataStoreFor(profileId, name)
    fun storeFor(profileId: Int, name: String): DataStore<Preferences> = dataStoreFor(profileId, name)
    fun create(profileId: Int, name: String): DataStore<Preferences> = dataStoreFor(profileId, name)

    /** Background work of the stores: their shadow copies. */
    val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /** Writes [prefs] as the shadow copy of the store [location] (a profile key), through a scratch file. */
    fun write(location: String, prefs: Preferences) {
        val dir = File(context.applicationContext.filesDir, "datastore").apply { mkdirs() }
        val scratch = File(dir, "$location.preferences_pb.bak.tmp")
        FileOutputStream(scratch).use { PreferencesSerializer.writeTo(prefs, it) }
        check(scratch.renameTo(File(dir, "$location.preferences_pb.bak"))) { "Could not write the shadow copy of $location" }
    }

    companion object {
        fun profileKey(profileId: Int, name: String): String = "profile_${profileId}_$name"
    }
}

/** The per-profile store factory under the names files give it (IxrivoStore, AmbientSettingsRepository; MultiFunction's log tag). */
typealias ProfileDataStoreFactory = PreferencesStore
typealias DataStoreFactory = PreferencesStore
