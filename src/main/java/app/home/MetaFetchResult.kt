package app.home

/**
 * What a preview's meta fetch (MetaPreviewRefresher) comes back with: [ResolvedMeta] wraps the
 * fetched meta, NoOpTrigger's FALLBACK and DEFAULT say there is none to apply.
 */
interface MetaFetchResult
