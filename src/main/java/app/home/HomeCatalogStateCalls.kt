package app.home

import app.fetch.CatalogSuccess
import com.sysalin.tv.domain.model.CatalogRow

// HomeCatalogStateKt's and HeroRowsKt's row steps in the plain form, view model first, that
// CatalogRefreshCollector calls them in.
internal fun catalogRowKey(viewModel: HomeViewModel, addonId: String, type: String, catalogId: String): String = viewModel.catalogRowKey(addonId, type, catalogId)
internal fun getCatalogRow(viewModel: HomeViewModel, rowKey: String): CatalogRow? = viewModel.getCatalogRow(rowKey)
internal fun updateCatalogRow(viewModel: HomeViewModel, rowKey: String, row: CatalogRow) = viewModel.updateCatalogRow(rowKey, row)
internal fun launchHeroRow(viewModel: HomeViewModel, rowKey: String) = viewModel.launchHeroRow(rowKey)

/** A catalog page's row (its [CatalogSuccess.data]) under the name the collector reads it by. */
internal val CatalogSuccess<CatalogRow>.catalogRow: CatalogRow get() = data

/** The next page's offset ([CatalogRow.nextSkipCursor]) under the name the collector reads it by. */
internal val CatalogRow.nextSkip: Int get() = nextSkipCursor
