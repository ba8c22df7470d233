/*
 * Tests HomeViewModel's catalog bookkeeping directly. updateCatalogOrder builds rowList from
 * addons, saved order and collections, and isCatalogSelected matches either key form.
 * updateCatalogRow and findMetaPreview keep row items and their lookup in step.
 */
package app.home

import com.sysalin.tv.domain.model.Addon
import com.sysalin.tv.domain.model.CatalogDescriptor
import com.sysalin.tv.domain.model.CatalogExtra
import com.sysalin.tv.domain.model.CatalogRow
import com.sysalin.tv.domain.model.Collection
import com.sysalin.tv.domain.model.ContentType
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.domain.model.PrivaViaRatings
import com.sysalin.tv.domain.model.stableKey
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

class HomeCatalogStateTest {
    private fun catalog(id: String, extra: List<CatalogExtra> = emptyList()) =
        CatalogDescriptor(id = id, name = id, type = ContentType.MOVIE, extra = extra)

    private fun addon(id: String, vararg catalogs: CatalogDescriptor) =
        Addon(id = id, name = id, baseUrl = "https://$id.example", catalogs = catalogs.toList())

    private fun preview(id: String, imdb: Float? = null, ratings: PrivaViaRatings? = null) =
        MetaPreview(id = id, type = ContentType.MOVIE, name = id, poster = null, imdbRating = imdb, privaViaRatings = ratings)

    private fun row(addonId: String, catalogId: String, vararg items: MetaPreview) =
        CatalogRow(addonId, addonId, "https://$addonId.example", catalogId, catalogId, ContentType.MOVIE, items = items.toList())

    @Test
    fun rowOrderPutsSavedOrderFirstAndDropsHiddenSearchOnlyAndRepeatedCatalogs() {
        val vm = HomeViewModel()
        val search = catalog("search", listOf(CatalogExtra(name = "search", isRequired = true)))
        // Addon a repeats top, has a catalog requiring a search extra, and has one whose key is
        // set in visibleKeys.
        val a = addon("a", catalog("top"), catalog("new"), catalog("top"), search, catalog("hidden"))
        val b = addon("b", catalog("pop"))
        vm.visibleKeys = setOf(vm.catalogRowKey("a", "movie", "hidden"))
        vm.rowsSnapshot2 = listOf(Collection("c1", "Mine"))
        // The saved order puts b's pop first and names a key, gone, that no addon has.
        vm.pendingRows = listOf(vm.catalogRowKey("b", "movie", "pop"), "gone")

        vm.updateCatalogOrder(listOf(a, b))

        // The saved key comes first, then a's other catalogs once each; search-only, hidden and
        // gone are dropped, and the collection ends last as collection_c1.
        assertEquals(
            listOf(
                vm.catalogRowKey("b", "movie", "pop"),
                vm.catalogRowKey("a", "movie", "top"),
                vm.catalogRowKey("a", "movie", "new"),
                "collection_c1"
            ),
            vm.rowList
        )
    }

    @Test
    fun mergedOrderMovesACollectionPastTheRowsOfTheAddonAroundIt() {
        val vm = HomeViewModel()
        val a1 = vm.catalogRowKey("a", "movie", "one")
        val a2 = vm.catalogRowKey("a", "movie", "two")
        val b1 = vm.catalogRowKey("b", "movie", "one")
        vm.isPaused = true
        vm.rowsSnapshot2 = listOf(Collection("c", "Mine"))
        vm.pendingRows = listOf(a1, "collection_c", a2)

        vm.updateCatalogOrder(listOf(addon("a", catalog("one"), catalog("two")), addon("b", catalog("one"))))

        // Saved as a1, collection, a2, the collection ends up after both of addon a's rows and
        // before b's row, which had no saved place.
        assertEquals(listOf(a1, a2, "collection_c", b1), vm.rowList)
    }

    @Test
    fun catalogIsSelectedUnderEitherKeyForm() {
        val vm = HomeViewModel()
        vm.visibleKeys = setOf("https://a.example_movie_top_Top")
        // The long key form joins base URL, type, catalog id and name with underscores, and the
        // type Movie still matches movie.
        assertEquals(true, vm.isCatalogSelected("https://a.example", "a", "Movie", "top", "Top"))
        vm.visibleKeys = setOf(vm.catalogRowKey("a", "movie", "top"))
        // The short catalogRowKey form matches on addon id, type and catalog id, whatever the base
        // URL and name.
        assertEquals(true, vm.isCatalogSelected("https://other.example", "a", "movie", "top", "x"))
        assertEquals(false, vm.isCatalogSelected("https://a.example", "a", "movie", "new", "Top"))
    }

    @Test
    fun refreshedRowKeepsEarlierRatingsAndIndexFollowsTheRows() {
        val vm = HomeViewModel()
        val ratings = PrivaViaRatings(imdb = 7.5)
        vm.updateCatalogRow("k", row("a", "top", preview("x", ratings = ratings), preview("y")))
        vm.updateCatalogRow("k", row("a", "top", preview("x", imdb = 5f), preview("z")))

        val x = vm.getCatalogRow("k")!!.items.first()
        // x keeps the very ratings object from the first update, and its imdbRating of 7.5 comes
        // from those ratings rather than the new 5.
        assertSame(ratings, x.privaViaRatings)
        assertEquals(7.5f, x.imdbRating)
        // y left the row, so the lookup no longer finds it, while the newcomer z is found.
        assertNull(vm.findMetaPreview("y"))
        assertEquals("z", vm.findMetaPreview("z")?.id)
    }

    @Test
    fun lookupPrefersTheActiveRowsCopyOfAnItem() {
        val vm = HomeViewModel()
        val first = row("a", "top", preview("x", imdb = 1f))
        val second = row("b", "pop", preview("x", imdb = 2f))
        vm.updateCatalogRow("1", first)
        vm.updateCatalogRow("2", second)
        // With no active row set, the copy from the first row added is returned.
        assertEquals(1f, vm.findMetaPreview("x")?.imdbRating)
        vm.activeHomeKey = second.stableKey()
        assertEquals(2f, vm.findMetaPreview("x")?.imdbRating)
    }
}
