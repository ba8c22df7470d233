package com.sysalin.tv.data.local

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.UserProfile
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged

/** The "profile_settings" store, one per process. */
val Context.profileDataStore: DataStore<Preferences> by ProfileSettingsPrefs.dataStore

/**
 * The profile list and the active profile id (store "profile_settings"). Profiles are kept as a
 * JSON list of [ProfileJson]; without a stored list there is only the default profile, id 1.
 */
class ProfileDataStore(val context: Context) {
    val dataStore: DataStore<Preferences> get() = context.profileDataStore

    val profilesKey = stringPreferencesKey("profiles")
    val activeProfileIdKey = intPreferencesKey("active_profile_id")
    val firstFlagKey = booleanPreferencesKey("access_child_profiles")
    val secondFlagKey = booleanPreferencesKey("profile_option")
    val extraProfileOptionKey = booleanPreferencesKey("extra_profile_option")
    val defaultEnabledOptionKey = booleanPreferencesKey("default_enabled_option")

    private val listAdapter = Moshi.Builder().build()
        .adapter<List<ProfileJson>>(Types.newParameterizedType(List::class.java, ProfileJson::class.java))

    // The profile list, the active id and the two flags, each through its ProfileDataStoreCollector variant.
    val profiles: Flow<List<UserProfile>> = mapped(0)
    val activeProfileId: Flow<Int> = mapped(1)
    val accessChildProfiles: Flow<Boolean> = mapped(2)
    val profileOption: Flow<Boolean> = mapped(3)
    @Suppress("UNCHECKED_CAST")
    val extraProfileOption: Flow<Boolean> = (OptionMappedFlowB(dataStore.data, this, 0) as Flow<Boolean>).distinctUntilChanged()
    @Suppress("UNCHECKED_CAST")
    val defaultEnabledOption: Flow<Boolean> = (OptionMappedFlowB(dataStore.data, this, 1) as Flow<Boolean>).distinctUntilChanged()

    @Suppress("UNCHECKED_CAST")
    private fun <T> mapped(variant: Int): Flow<T> = (ProfileMappedFlow(dataStore.data, this, variant) as Flow<T>).distinctUntilChanged()

    fun defaultProfile(): UserProfile = UserProfile(
        id = UserProfile.PRIMARY_ID,
        name = context.getString(R.string.profile_default_name, UserProfile.PRIMARY_ID),
        avatarColorHex = DEFAULT_COLOR_HEX,
    )

    /** One entry per id, in id order, always holding the primary profile. */
    fun normalizeProfiles(profiles: List<UserProfile>): List<UserProfile> {
        val unique = profiles.distinctBy { it.id }.sortedBy { it.id }
        return if (unique.any { it.isPrimary }) unique else listOf(defaultProfile()) + unique
    }

    companion object {
        const val DEFAULT_COLOR_HEX = "#1E88E5"

        /** The stored list, normalized; a missing or unreadable value gives only the default profile. */
        fun parseProfiles(store: ProfileDataStore, json: String?): List<UserProfile> {
            val parsed = json?.let { runCatching { store.listAdapter.fromJson(it) }.getOrNull() }
                ?: return listOf(store.defaultProfile())
            return store.normalizeProfiles(parsed.map { it.toUserProfile() })
        }

        fun serializeProfiles(store: ProfileDataStore, profiles: List<UserProfile>): String =
            store.listAdapter.toJson(profiles.map { it.toProfileJson() })

        private fun ProfileJson.toUserProfile() = UserProfile(
            id, name, avatarColorHex, usesPrimaryAddons, usesPrimaryPlugins, avatarId, avatarUrl,
            profileBackgroundId, profileBackgroundUrl,
        )

        private fun UserProfile.toProfileJson() = ProfileJson(
            id, name, avatarColorHex, usesPrimaryAddons, usesPrimaryPlugins, avatarId, avatarUrl,
            profileBackgroundId, profileBackgroundUrl,
        )
    }
}
