/*
 * Bundles precomputed read-only lookup tables for carousel rows, most of them keyed by row key,
 * into one data value compared and copied as a whole.
 */
package app.home

import app.core.ReadOnlyMap
import app.core.ReadOnlySet

internal data class CarouselRowLookups(
    val rowIndexByKey: ReadOnlyMap<String, Int>,
    val rowByKey: ReadOnlyMap<String, CatalogItem>,
    val rowKeyByGlobalRowIndex: ReadOnlyMap<Int, String>,
    val firstHeroPreviewByRow: ReadOnlyMap<String, ModernCarouselItem?>,
    val fallbackBackdropByRow: ReadOnlyMap<String, String?>,
    val activeRowKeys: ReadOnlySet<String>,
    val activeItemKeysByRow: ReadOnlyMap<String, Set<String>>,
    val itemIdentitiesByRow: ReadOnlyMap<String, List<HomeItemIdentity>>,
    val activeCatalogItemIds: ReadOnlySet<String>
)
