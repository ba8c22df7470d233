/*
 * Bundles a channel program's display fields, ordering and engagement time; equality compares all
 * nine fields.
 */
package app.data.tvchannel

internal data class ChannelProgramFingerprint(
	val title: String?,
	val position: Int?,
	val duration: Int?,
	val imageUri: String?,
	val logoUri: String?,
	val sortOrder: Int,
	val season: Int?,
	val episode: Int?,
	val lastEngagementTime: Long,
)
