/*
 * Points to catalog content by id and type, optionally a video.
 */
package app.tracking

data class TrackingCatalogReference(
    val contentId: String,
    val contentType: String,
    val videoId: String?
)
