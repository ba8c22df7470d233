/*
 * Serializable settings holding one optional string, all, under a fixed serial name.
 */
package app.ixrivo

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.sysalin.tv.data.ixrivo.IxrivoActivitySettings")
data class IxrivoActivitySettings(
    val all: String? = null,
)
