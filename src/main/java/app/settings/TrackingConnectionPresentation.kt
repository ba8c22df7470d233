package app.settings

import d2.z_2

/**
 * Equality compares all three fields, color included.
 */
data class TrackingConnectionPresentation(val subtitle: String, val value: String, val color: z_2)
