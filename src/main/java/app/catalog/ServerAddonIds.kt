package app.catalog

/** True for the addon id of a media server's libraries ("server.<connection id>", app.sync5.CatalogSource). */
fun isServerAddonId(addonId: String): Boolean = addonId.startsWith("server.")
