/*
 * Edits the stored collections list inside a preferences edit by parsing the current JSON under
 * collectionsKey. Kind 0 then appends the collection, and any other kind replaces the first entry
 * with a matching id.
 */
package com.sysalin.tv.data.local

import com.sysalin.tv.domain.model.Collection
import v4.PreferencesEditor

class CollectionSaveLambda(
    val owner: CollectionsStore,
    val collection: Collection,
    val kind: Int,
) {
    suspend fun invoke(input: PreferencesEditor) {
        val list = owner.parseCollections(input.read(owner.collectionsKey)).toMutableList()
        when (kind) {
            0 -> list.add(collection)
            else -> {
                val index = list.indexOfFirst { it.id == collection.id }
                // When no id matches, the list stays unchanged but is still written back.
                if (index >= 0) {
                    list[index] = collection
                }
            }
        }
        input.set(owner.collectionsKey, owner.toJson(list))
    }
}
