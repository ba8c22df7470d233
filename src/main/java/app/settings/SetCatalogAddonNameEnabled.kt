package app.settings

/** Shows the addon name beside each catalog row title. */
data class SetCatalogAddonNameEnabled(val enabled: Boolean) : AccountItem()
