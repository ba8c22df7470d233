package app.fetch

/** The outcome of an addon request: [CatalogLoading], [CatalogSuccess] or [ErrorResult]. */
sealed class AddonResult<out T>
