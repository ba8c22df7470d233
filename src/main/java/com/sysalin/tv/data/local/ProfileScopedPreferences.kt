package com.sysalin.tv.data.local

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import app.profile.ProfileManager
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest

/**
 * The store named [name] of whichever profile is active: reads follow profile switches, writes go
 * to the store of the profile active at the time of the write.
 */
class ProfileScopedPreferences(
    val storeProvider: PreferencesStore,
    val profileManager: ProfileManager,
    val name: String,
) {
    val dataStore: DataStore<Preferences>
        get() = storeProvider.dataStoreFor(profileManager.activeProfileId.value, name)

    @OptIn(ExperimentalCoroutinesApi::class)
    val data: Flow<Preferences> =
        profileManager.activeProfileId.flatMapLatest { storeProvider.dataStoreFor(it, name).data }

    /** [data] mapped through [transform] (FunctionFlow), again after each change. */
    @Suppress("UNCHECKED_CAST")
    fun <T> read(transform: (Preferences) -> T): Flow<T> = (FunctionFlow(data, transform, 0) as Flow<T>).distinctUntilChanged()

    /** [data] mapped by the store [owner] through app.sync.ArgumentFlow [variant]. */
    @Suppress("UNCHECKED_CAST")
    fun <T> read(owner: Any, variant: Int): Flow<T> = (app.sync.ArgumentFlow(data, owner, variant) as Flow<T>).distinctUntilChanged()

    suspend fun edit(transform: suspend (MutablePreferences) -> Unit): Preferences = dataStore.edit(transform)
}

/** The enum constant stored under [key], or [default] when it is missing or no longer exists. */
inline fun <reified E : Enum<E>> Preferences.enumOr(key: Preferences.Key<String>, default: E): E =
    this[key]?.let { stored -> enumValues<E>().firstOrNull { it.name == stored } } ?: default
