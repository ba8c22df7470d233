/*
 * Catalog item carrying a candidate URL together with its nullable fetch result.
 */
package app.subtitle

internal data class CandidateLoaded(val url: String, val loaded: FetchResult?) : CatalogItem()
