package app.home

data class CatalogFocusKey(
    val focusKey: String,
    val itemId: String,
    val itemType: String,
    val addonBaseUrl: String,
    val trailerTitle: String,
    val trailerReleaseInfo: String?,
    val trailerApiType: String
) : HomeIconsAndDrag() {
    /**
     * Prints as Catalog(...) rather than the class name, listing every field.
     */
    override fun toString(): String =
        "Catalog(focusKey=$focusKey, itemId=$itemId, itemType=$itemType, addonBaseUrl=$addonBaseUrl, " +
            "trailerTitle=$trailerTitle, trailerReleaseInfo=$trailerReleaseInfo, trailerApiType=$trailerApiType)"

    /** The row's focus key under the name the poster labels' lookup (ActionRunner) reads it by. */
    val catalogKey: String get() = focusKey
}
