package app.catalog

/**
 * One row of the catalog order before its place is known (app.sync.CombinedFlowLambda case 6): the
 * row key, the key its hidden mark is stored under, the key of its older "baseUrl_type_id_name"
 * form (null for a collection), the row's own name, the name of what holds it (the addon, or a
 * collection's folder count) and its type.
 */
data class CatalogCandidate(
    val key: String,
    val disableKey: String,
    val catalogName: String?,
    val addonName: String,
    val typeLabel: String,
    val flag: String,
)
