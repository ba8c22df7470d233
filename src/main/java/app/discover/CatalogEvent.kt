package app.discover

/** An event the search and discover screens send to [CatalogViewModel.onEvent]. */
interface CatalogEvent
