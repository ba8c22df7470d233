package app.ixrivo

import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so partial or empty error bodies still decode.
 */
@Serializable
data class IxrivoErrorEnvelope(
    val error: String? = null,
    val code: Int? = null,
    val message: String? = null,
    val errorDescription: String? = null,
)
