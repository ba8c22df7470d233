/*
 * Holds one plugin request's id, media type and source.
 */
package app.sync

data class PluginRequest(
    val id: String,
    val mediaType: String,
    val source: String,
)
