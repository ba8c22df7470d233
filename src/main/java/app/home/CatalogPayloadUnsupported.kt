package app.home

/**
 * The payload of a modern carousel card in the continue-watching row: it opens nothing by itself
 * (the row's own handlers act on it).
 */
class CatalogPayloadUnsupported : HomeIconsAndDrag()
