package app.navigation

import app.library.PreferenceKeys

/**
 * Catalog See All Screen route
 */
data object CatalogSeeAll : PreferenceKeys() {
    /**
     * Build route with parameters
     */
    fun buildRoute(catalogId: String, addonId: String, type: String, fromSearch: Boolean): String {
        val encodedCatalogId = encodeUrlComponent(catalogId)
        val encodedAddonId = encodeUrlComponent(addonId)
        val encodedType = encodeUrlComponent(type)
        return "catalog_see_all/$encodedCatalogId/$encodedAddonId/$encodedType?fromSearch=$fromSearch"
    }
    
    /**
     * URL-encode a route component, with spaces as %20
     */
    fun encodeUrlComponent(value: String): String {
        // URLEncoder form-encodes spaces as "+"; replacing them with %20 keeps them spaces in a
        // path. A literal "+" is already %2B: "A+B C" -> "A%2BB%20C".
        return java.net.URLEncoder.encode(value, "UTF-8").replace("+", "%20")
    }
}
