package collection

import com.sysalin.tv.domain.model.Collection
import com.sysalin.tv.domain.model.CollectionFolder

/** Keys of collection folders, unique across collections. */
object FolderKeys {
    @JvmStatic
    fun folderKey(collection: Collection, folder: CollectionFolder): String = "${collection.id}_${folder.id}"
}
