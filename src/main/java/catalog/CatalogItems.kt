package catalog

import app.home.ModernCarouselItem

/** The carousel items of one catalog row, in display order. */
class CatalogItems(val entries: List<ModernCarouselItem>) : List<ModernCarouselItem> by entries
