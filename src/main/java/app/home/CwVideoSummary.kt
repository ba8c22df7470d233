/*
 * Holds one video's summary fields; every field except id may be null.
 */
package app.home

data class CwVideoSummary(
    val id: String,
    val title: String?,
    val released: String?,
    val thumbnail: String?,
    val season: Int?,
    val episode: Int?,
    val overview: String?,
    val available: Boolean?,
    val rating: Double?
)
