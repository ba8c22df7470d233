/*
 * Turns the catalog rows named by rowKeys into home display rows, hero items and full rows. build
 * orders the rows and applies title overrides, and drops unreleased items when withDates is set.
 * It then gathers pinned rows and picks hero items through distributeItems, following a fixed
 * fallback order. Last, it caps long rows for non-modern layouts. Capped copies are cached in the
 * view model's scrollAnchors under its lock, so reuse depends on the same HomeViewModel being
 * passed to each builder.
 */
package app.home

import com.sysalin.tv.domain.model.CatalogRow
import com.sysalin.tv.domain.model.HomeLayout
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.domain.model.legacyKey
import com.sysalin.tv.domain.model.ContentType
import datetime.ReleaseFilter
import datetime.withoutUnreleased
import java.time.LocalDate

internal class HomeRowsBuilder(
    private val rowKeys: List<String>,
    private val withDates: Boolean,
    private val pinnedKeys: List<String>,
    private val state: HomeViewModel,
    private val rowsByKey: Map<String, CatalogRow>,
    private val titleOverrides: Map<String, String>,
    private val layout: HomeLayout
) {

    fun build(): CatalogUpdateResult {
        // 1. Filter and Order Rows
        var orderedRows = ArrayList<CatalogRow>()
        // Keys with no row in rowsByKey are skipped, and a repeated key adds its row twice. A null
        // or blank override keeps the row's own name.
        for (key in rowKeys) {
            val row = rowsByKey[key]
            val override = titleOverrides[key]
            val rowWithOverride =
                if (row != null && !override.isNullOrBlank()) row.copy(catalogName = override)
                else row

            if (rowWithOverride != null) {
                orderedRows.add(rowWithOverride)
            }
        }

        if (withDates) {
            val today = LocalDate.now()
            orderedRows = ArrayList(orderedRows.map { it.withoutUnreleased(today) })
        }

        // 2. Handle Pinned Rows
        val hiddenKeys = pinnedKeys.toSet()
        val orderedRowKeys = rowKeys.toSet()
        val pinnedRows = if (hiddenKeys.isNotEmpty()) {
            // Ordered rows are matched by legacyKey. Pinned keys missing from rowKeys are looked
            // up by map key and are placed after the ordered ones.
            val fromOrdered = orderedRows.filter { it.legacyKey() in hiddenKeys }
            val pinnedFromCache = hiddenKeys
                .filter { it !in orderedRowKeys }
                .mapNotNull { rowsByKey[it] }
                .let { pinnedList ->
                    if (!withDates) return@let pinnedList
                    val today = LocalDate.now()
                    pinnedList.map { it.withoutUnreleased(today) }
                }
            fromOrdered + pinnedFromCache
        } else {
            emptyList()
        }

        // 3. Distribute Items for Hero Carousels
        val continueRows = state.continueRows

        // distributeItems drops the items for which the predicate returns true.
        val heroMovieItems = distributeItems(pinnedRows, continueRows) { !it.hasReleased() }
        // Only series and TV items survive here, while heroMovieItems keeps every item that has
        // already released.
        val heroTvItems = distributeItems(pinnedRows, continueRows) { !it.isTv() }

        // 4. Determine Hero Items
        val fallbackRows = if (orderedRows.isNotEmpty()) {
            orderedRows
        } else {
            rowsByKey.keys
                .filter { it !in orderedRowKeys }
                .mapNotNull { rowsByKey[it] }
                .let { pinnedList ->
                    if (!withDates) return@let pinnedList
                    val today = LocalDate.now()
                    pinnedList.map { it.withoutUnreleased(today) }
                }
        }

        var heroItems: List<MetaPreview> = heroMovieItems
        // Only movie items survive here.
        val shuffleMovieItems = distributeItems(fallbackRows, continueRows) { !it.isMovie() }

        if (heroItems.isEmpty()) {
            heroItems = when {
                heroTvItems.isNotEmpty() -> heroTvItems
                // Once any key is pinned, empty pinned picks give no hero items instead of falling
                // back to shuffleMovieItems.
                hiddenKeys.isNotEmpty() -> emptyList()
                shuffleMovieItems.isNotEmpty() -> shuffleMovieItems
                else -> emptyList()
            }
        }

        // 5. Post-Processing (cap long rows for non-modern layouts)
        val isModernLayout = layout == HomeLayout.MODERN

        val processed = ArrayList<CatalogRow>(orderedRows.size)

        for (row in orderedRows) {
            val lKey = row.legacyKey()

            // A 30-item row is cut to its first 24 items with hasMore set. Modern layouts and rows
            // of 24 or fewer pass through unchanged and drop any stale cache entry.
            val currentRow = if (!isModernLayout && row.items.size > 24) {
                // Reuse the cached capped copy while the source row is unchanged
                val cached = synchronized(state.lock) {
                    state.scrollAnchors[lKey]
                }

                // Reuse needs the very same row object, so a row rebuilt as a new object is capped
                // again even when its contents match.
                if (cached != null && cached.source === row) {
                    cached.output
                } else {
                    val capped = row.copy(
                        items = row.items.take(24),
                        hasMore = true
                    )
                    val entry = CachedRowEntry(source = row, output = capped)
                    synchronized(state.lock) {
                        state.scrollAnchors[lKey] = entry
                    }
                    capped
                }
            } else {
                synchronized(state.lock) {
                    state.scrollAnchors.remove(lKey)
                }
                row
            }

            processed.add(currentRow)
        }

        // fullRows keeps the uncapped rows, while displayRows holds the capped ones; gridItems is
        // always empty.
        return CatalogUpdateResult(
            displayRows = processed,
            heroItems = heroItems,
            gridItems = emptyList(),
            fullRows = orderedRows
        )
    }

    private companion object {
        private const val HERO_ITEM_LIMIT = 7

        fun distributeItems(
            rows: List<CatalogRow>,
            continueItemIds: List<String>,
            predicate: (MetaPreview) -> Boolean
        ): ArrayList<MetaPreview> {
            // The cap of 7 is split over the rows. With 3 rows, each gets 7/3 = 2 and the first
            // gets one extra, giving 3, 2, 2. With 10 rows, the first 7 get one item each and the
            // rest get none. An empty list gives an empty result.
            val rowCount = rows.size.coerceAtLeast(1)
            val baseItemsPerRow = HERO_ITEM_LIMIT / rowCount
            val extraItems = HERO_ITEM_LIMIT % rowCount

            val seen = LinkedHashSet<String>()
            val result = ArrayList<MetaPreview>()

            rows.forEachIndexed { index, row ->
                val maxItems = baseItemsPerRow + if (index < extraItems) 1 else 0

                // These are the continue ids found in this row, in continueItemIds order; any the
                // predicate drops are skipped below.
                val continueInRow = continueItemIds.filter { id ->
                    row.items.any { it.id == id }
                }

                // When an id repeats, associateBy keeps the last item with that id.
                val filteredItemsMap = row.items
                    .filterNot(predicate)
                    .associateBy { it.id }

                val prioritizedItems = buildList {
                    continueInRow.mapNotNull { filteredItemsMap[it] }
                        .takeIf { it.isNotEmpty() }
                        ?.let { addAll(it) }

                    // Items whose status is not "Released" sort first, then by released descending
                    // as a string. A null released counts as empty, so it sorts last.
                    val remainingItems = filteredItemsMap.values
                        .filter { it.id !in continueInRow }
                        .sortedWith(compareBy<MetaPreview> { it.currentStatus == "Released" }
                            .thenByDescending { it.released ?: "" })

                    addAll(remainingItems)
                }

                // seen is updated for every prioritized item before take runs. So an id from this
                // row, even one past the cap, is skipped in later rows.
                prioritizedItems
                    .filter { seen.add(it.id) }
                    .take(maxItems)
                    .let { result.addAll(it) }
            }

            return result
        }
    }
}

/**
 * Uses the date at each call, not the today captured in build.
 */
private fun MetaPreview.hasReleased() = !ReleaseFilter.isUnreleased(this, LocalDate.now())

private fun MetaPreview.isTv() = type == ContentType.SERIES || type == ContentType.TV

private fun MetaPreview.isMovie() = type == ContentType.MOVIE

private val MetaPreview.currentStatus: String? get() = status
