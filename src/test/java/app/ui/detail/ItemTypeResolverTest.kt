/*
 * Checks that ItemTypeResolver maps each home row's index to a type key that rows of the same kind
 * share.
 */
package app.ui.detail

import app.home.CatalogRowItem
import app.home.CollectionRow
import app.home.PlaceholderCatalog
import com.sysalin.tv.domain.model.CatalogRow
import com.sysalin.tv.domain.model.Collection
import com.sysalin.tv.domain.model.ContentType
import org.junit.Assert.assertEquals
import org.junit.Test

class ItemTypeResolverTest {
    @Test
    fun homeRowsShareOneContentTypePerKindOfRow() {
        // One row of each kind: a loaded catalog row, a loading placeholder for a catalog, and a
        // collection row.
        val rows = listOf(
            CatalogRowItem(CatalogRow("addon", "Addon", "https://addon.test", "top", "Top", ContentType.MOVIE)),
            PlaceholderCatalog("k", "sk", "addon", "Addon", "https://addon.test", "new", "New", "movie", "New"),
            CollectionRow(Collection("c1", "Favourites")),
        )
        // invoke takes a row index and returns its key; indices 0 and 1 both give "catalog_row",
        // index 2 "collection_row".
        val resolver = ItemTypeResolver(rows, 14)
        // A loading placeholder takes the type of the catalog row that replaces it, so its slot is reused.
        assertEquals(listOf("catalog_row", "catalog_row", "collection_row"), rows.indices.map { resolver.invoke(it) })
    }
}
