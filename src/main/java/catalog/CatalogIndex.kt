package catalog

import app.home.CatalogGroup

/** The loaded catalog rows by id. */
class CatalogIndex(val groups: Map<String, CatalogGroup>)
