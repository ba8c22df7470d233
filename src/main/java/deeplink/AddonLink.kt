package deeplink

/** A link that asks the app to install the addon whose manifest is at [url]. */
data class AddonLink(val url: String)
