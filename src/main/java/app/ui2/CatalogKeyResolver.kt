package app.ui2

/**
 * Catalog screen helpers; the activity component's key map touches this holder when it is built.
 */
object CatalogKeyResolver {
    @JvmField
    val stableFlags = 0
}
