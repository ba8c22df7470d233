package app.sync5

/** One item of a connected media server: the connection it is reached through and its id there. */
data class CatalogId(val connectionId: String, val itemId: String)
