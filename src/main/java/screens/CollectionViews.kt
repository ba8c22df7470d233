package screens

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.tv.material3.Text
import collection.FolderKeys
import com.sysalin.tv.domain.model.Collection
import com.sysalin.tv.domain.model.CollectionFolder
import com.sysalin.tv.data.remote.supabase.ProfileBackgroundCatalogItem

/** A card of the profile background catalog: the background's name; and a collection folder's key. */
object CollectionViews {
    @JvmStatic
    fun BackgroundCatalogCard(item: ProfileBackgroundCatalogItem, modifier: Modifier, composer: Composer, changed: Int) {
        Text(item.displayName, modifier)
    }

    @JvmStatic
    fun folderKey(collection: Collection, folder: CollectionFolder): String = FolderKeys.folderKey(collection, folder)
}
