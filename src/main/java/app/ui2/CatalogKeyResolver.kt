package app.ui2

import com.sysalin.tv.domain.model.CollectionFolder

/**
 * Catalog screen helpers; the activity component's key map touches this holder when it is built.
 */
object CatalogKeyResolver {
    @JvmField
    val stableFlags = 0

    /** The cover a collection folder's card shows, if it has one. */
    fun coverImageUrl(folder: CollectionFolder): String? = folder.coverImageUrl
}
