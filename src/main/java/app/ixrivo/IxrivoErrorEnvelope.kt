/*
 * Decodes an error body; all fields default to null, and error_description fills errorDescription.
 */
package app.ixrivo

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

@Serializable
data class IxrivoErrorEnvelope(
    val error: String? = null,
    val code: Int? = null,
    val message: String? = null,
    @SerialName("error_description")
    val errorDescription: String? = null,
)
