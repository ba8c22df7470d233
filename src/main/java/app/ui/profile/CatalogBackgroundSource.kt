/*
 * Wraps one catalog background item as an ItemKey; equality, hashing and the string form all come
 * from that item, so wrappers of equal items act as the same key.
 */
package app.ui.profile

import com.sysalin.tv.data.remote.supabase.ProfileBackgroundCatalogItem

class CatalogBackgroundSource(
    val background: ProfileBackgroundCatalogItem,
) : ItemKey {

    override fun equals(flag: Any?): Boolean {
        if (this === flag) {
            return true
        }
        if (flag !is CatalogBackgroundSource) {
            return false
        }
        if (background != flag.background) {
            return false
        }
        return true
    }

    override fun hashCode(): Int = background.hashCode()

    override fun toString(): String = "Catalog(background=$background)"
}
