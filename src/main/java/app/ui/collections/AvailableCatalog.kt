package app.ui.collections

/**
 * Value type, so equality compares all seven fields.
 */
data class AvailableCatalog(
    val addonId: String,
    val addonName: String,
    val type: String,
    val catalogId: String,
    val catalogName: String,
    val genreOptions: List<String>,
    val genreRequired: Boolean
) {
    /** The catalog's name under the name CollectionSourceRow reads it by. */
    val title: String get() = catalogName
}
