package app.ixrivo

import kotlinx.serialization.Serializable

/**
 * Null when the response has no all field, since it defaults to null.
 */
@Serializable
data class IxrivoActivitySettings(
    val all: String? = null,
)
