package app.settings

/** An icon loaded from an address (a remote image, or an embedded data: address). */
data class UrlImage(val url: String) : ResourceSource
