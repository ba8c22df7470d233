package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import app.profile.ProfileManager
import com.sysalin.tv.domain.model.Collection
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * The active profile's collections (store "collections"), kept as one JSON array under
 * [collectionsKey]; the same JSON is what collections export and import.
 */
class CollectionsStore(
    val storeProvider: PreferencesStore,
    val profileManager: ProfileManager,
) {
    private val store = ProfileScopedPreferences(storeProvider, profileManager, STORE_NAME)

    val collectionsKey = stringPreferencesKey("collections_json")

    val json = Json { ignoreUnknownKeys = true; encodeDefaults = true }

    private val serializer = ListSerializer(Collection.serializer())

    /** Missing or unreadable JSON gives no collections. */
    val collections: Flow<List<Collection>> = store.read(this, 6)

    /** The stored collections (app.sync.ArgumentFlow variant 6 maps through it). */
    fun collectionsOf(prefs: Preferences): List<Collection> =
        runCatching { parseCollections(prefs[collectionsKey]) }.getOrDefault(emptyList())

    /** Parses a collections JSON array; null or blank gives an empty list, malformed JSON throws. */
    fun parseCollections(text: String?): List<Collection> =
        if (text.isNullOrBlank()) emptyList() else json.decodeFromString(serializer, text)

    fun toJson(collections: List<Collection>): String = json.encodeToString(serializer, collections)

    /** Replaces the stored list; an empty list removes the key. */
    suspend fun saveCollections(collections: List<Collection>) {
        // The write, app.sync.TaskContinuation task 3.
        store.edit { prefs -> app.sync.TaskContinuation(3, null, collections, this).run(prefs) }
    }

    /** Adds a new [collection], or replaces the stored one of its id (CollectionSaveLambda kinds 0 and 1). */
    suspend fun saveCollection(collection: Collection, isNew: Boolean) {
        store.edit { CollectionSaveLambda(this, collection, if (isNew) 0 else 1).invoke(it) }
    }

    companion object {
        const val STORE_NAME = "collections"
    }
}
