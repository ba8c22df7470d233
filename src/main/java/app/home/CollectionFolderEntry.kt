/*
 * Home row item that carries one collection folder with its collection's id, title and focus-glow
 * flag; toString prints all four fields.
 */
package app.home

import com.sysalin.tv.domain.model.CollectionFolder

data class CollectionFolderEntry(
    val collectionId: String,
    val collectionTitle: String,
    val focusGlowEnabled: Boolean,
    val folder: CollectionFolder
) : HomeRowItem() {
    override fun toString(): String =
        "CollectionFolder(collectionId=$collectionId, collectionTitle=$collectionTitle, " +
            "focusGlowEnabled=$focusGlowEnabled, folder=$folder)"
}
