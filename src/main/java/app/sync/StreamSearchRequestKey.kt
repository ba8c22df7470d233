/*
 * Data-class equality and hashing cover all eight fields, so any differing field gives a distinct
 * key.
 */
package app.sync

data class StreamSearchRequestKey(
    val profileId: Int,
    val type: String,
    val videoId: String,
    val season: Int?,
    val episode: Int?,
    val sourceConfiguration: String,
    val searchMode: String,
    val priorityBingeGroup: String
)
