package app.subtitle

/**
 * Catalog item pairing a completed retime response with its jobId.
 */
internal data class PairEvaluated(val jobId: Int, val completed: RetimeResponse) : CatalogItem()
