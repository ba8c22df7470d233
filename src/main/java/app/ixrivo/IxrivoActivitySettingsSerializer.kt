/*
 * Settings holder with one optional string, left null when the field is absent.
 */
package app.ixrivo

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.sysalin.tv.data.ixrivo.IxrivoActivitySettings")
internal data class IxrivoActivitySettings(
    val all: String? = null,
)
