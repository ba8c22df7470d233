package app.home

/**
 * One row of the home feed list: a loaded catalog row, a collection, or a placeholder for a catalog
 * that is still loading.
 */
sealed class CatalogItem
