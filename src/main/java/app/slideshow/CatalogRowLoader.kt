/*
 * Builds a catalog's preview row by requesting its first page from the catalog repository and
 * waiting past loading states. A failed result becomes an empty list. Unreleased titles can be
 * filtered out before the leading items are kept.
 */
package app.slideshow

import android.content.Context
import app.data.sync.AddonRepository
import app.metadata.MetaPreviewMapper
import app.fetch.CatalogSuccess
import app.sync.CatalogRepository
import app.sync5.CatalogSource
import com.sysalin.tv.data.local.LayoutPreferenceDataStore
import com.sysalin.tv.data.local.TmdbSettingsDataStore
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.domain.model.skipStep
import com.sysalin.tv.domain.model.supportsExtra
import dagger.hilt.android.qualifiers.ApplicationContext
import datetime.withoutUnreleased
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import java.time.LocalDate

class CatalogRowLoader @Inject constructor(
    @ApplicationContext private val context: Context,
    private val addonRepository: AddonRepository,
    private val serverCatalog: CatalogSource,
    private val catalogRepository: CatalogRepository,
    private val layoutPreferenceDataStore: LayoutPreferenceDataStore,
    private val tmdbSettingsDataStore: TmdbSettingsDataStore,
    private val metaPreviewEnricher: MetaPreviewMapper,
) {
    /**
     * Fetches the first page of items for a catalog and keeps its leading items,
     * optionally dropping the ones not yet released.
     */
    suspend fun fetchRow(item: CatalogItem, filterUnreleased: Boolean): List<MetaPreview> {
        // Offset zero requests the first page. The call suspends until the flow emits something
        // other than Loading, and throws if the flow ends without one.
        val result = catalogRepository.fetchCatalog(
            baseUrl = item.addon.baseUrl,
            manifestId = item.addon.id,
            manifestName = item.addon.displayName,
            catalogId = item.catalog.id,
            catalogName = item.catalog.name,
            type = item.catalog.apiType,
            skip = 0,
            skipStep = item.catalog.skipStep(),
            supportsSkip = item.catalog.supportsExtra("skip"),
        ).first { it !is CatalogSuccess.Loading }
        // Any final result that is not a success gives an empty row instead of an error.
        val row = (result as? CatalogSuccess)?.row ?: return emptyList()
        // Release dates are compared with today's date, read on each call.
        val released = if (filterUnreleased) row.withoutUnreleased(LocalDate.now()) else row
        // A row of 25 items yields 10, and a row of 4 yields all 4.
        return released.items.take(ITEMS_PER_CATALOG)
    }

    companion object {
        /** Leading items taken from each catalog. */
        const val ITEMS_PER_CATALOG = 10
    }
}
