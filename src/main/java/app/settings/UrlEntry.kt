package app.settings

/**
 * One credit of the licences page: its title and body, the page it links to, and its icon (a
 * drawable, a raw resource, an image address, or none).
 */
data class UrlEntry(
    val title: String,
    val body: String,
    val url: String,
    val icon: ResourceSource?,
)
