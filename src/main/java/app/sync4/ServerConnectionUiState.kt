/*
 * Server screen state: active server, discovery and switching flags, any discovered server and
 * error text.
 */
package app.sync4

import com.sysalin.tv.domain.model.ServerConfiguration

data class ServerConnectionUiState(
    val activeServer: ServerConfiguration,
    val isDiscovering: Boolean,
    val isSwitching: Boolean,
    val discoveredServer: ServerConfiguration?,
    val error: String?
)
