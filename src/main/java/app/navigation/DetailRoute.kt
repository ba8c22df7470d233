/*
 * Builds the detail screen route. The item id and type go into the path, and every other option
 * becomes a query parameter that is always written, in a fixed order. Null inputs become empty
 * values, so buildRoute("tt1", "movie") yields
 * detail/tt1/movie?addonBaseUrl=&returnFocusSeason=&returnFocusEpisode=&returnToHomeOnBack=false&heroBackdropUrl=&playOnLoad=false&manualSelection=false.
 */
package app.navigation

import app.library.PreferenceKeys

data object Detail : PreferenceKeys() {
    fun buildRoute(
        itemId: String,
        itemType: String,
        addonBaseUrl: String? = null,
        season: Int? = null,
        episode: Int? = null,
        returnToHomeOnBack: Boolean = false,
        heroBackdropUrl: String? = null,
        playOnLoad: Boolean = false,
        manualSelection: Boolean = false
    ): String {
        val encodedItemId = encodeUrlComponent(itemId)
        val encodedItemType = encodeUrlComponent(itemType)
        val encodedAddonBaseUrl = addonBaseUrl?.let { encodeUrlComponent(it) }.orEmpty()
        val encodedHeroBackdropUrl = heroBackdropUrl?.let { encodeUrlComponent(it) }.orEmpty()
        
        return buildString {
            append("detail/")
            append(encodedItemId)
            append("/")
            append(encodedItemType)
            append("?")
            append("addonBaseUrl=")
            append(encodedAddonBaseUrl)
            append("&returnFocusSeason=")
            // Season and episode are integers, so they are appended without encoding.
            append(season ?: "")
            append("&returnFocusEpisode=")
            append(episode ?: "")
            append("&returnToHomeOnBack=")
            append(returnToHomeOnBack)
            append("&heroBackdropUrl=")
            append(encodedHeroBackdropUrl)
            append("&playOnLoad=")
            append(playOnLoad)
            append("&manualSelection=")
            append(manualSelection)
        }
    }
    
    /**
     * Encodes as UTF-8 form data, then swaps '+' for %20. A literal '+' is already escaped to %2B,
     * so only spaces are changed.
     */
    fun encodeUrlComponent(value: String): String {
        return java.net.URLEncoder.encode(value, "UTF-8").replace("+", "%20")
    }
}
