/*
 * Holds one episode's item id and its premiere date, which may be null.
 */
package app.sync5

data class ServerEpisode(
    val itemId: String,
    val premiereDate: String?,
)
