/*
 * Maps an integer action code to work on a BellebexSettingsViewModel. Code 0 starts the formatter
 * config server. It needs the device IP, replaces any running server, and writes either an error
 * message or a QR code with its URL into uiState. Code 2 is passed to that server and returns the
 * current formatter settings. Code 1 launches a background task in the view model's scope.
 */
package app.settings

import com.sysalin.tv.R
import com.sysalin.tv.core.server.BellebexFormatterConfigServer
import com.sysalin.tv.core.server.BellebexFormatterSettings
import com.sysalin.tv.core.server.DeviceIpAddress
import app.qr.QrCodeGenerator
import app.dispatch.MultiDispatchFunction

class BellebexFormatterServerAction(
    val viewModel: BellebexSettingsViewModel,
    val action: Int
) : Function0<Any?> {
    override fun invoke(): Any? {
        when (action) {
            0 -> {
                // Each uiState write below reads the value, copies it and calls compareAndSet,
                // retrying if another writer changed it in between, so no concurrent update is
                // lost.
                val currentState = viewModel.uiState
                val context = viewModel.context
                val currentIp = DeviceIpAddress.get(context)
                if (currentIp == null) {
                    while (true) {
                        val value = currentState.value
                        val accountItem = value.copy(
                            statusMessage = context.getString(R.string.error_network_required)
                        )
                        if (currentState.compareAndSet(value, accountItem)) break
                    }
                } else {
                    // The old server is stopped and the field cleared before starting anew, so at
                    // most one server is referenced, and a throwing start leaves no stopped server
                    // in the field.
                    viewModel.configServer?.stop()
                    viewModel.configServer = null
                    val serverObj = BellebexFormatterConfigServer.startOnAvailablePort(
                        BellebexFormatterServerAction(viewModel, 2),
                        MultiDispatchFunction(viewModel, 27),
                        viewModel.context,
                        BellebexFormatterServerAction(viewModel, 3)
                    )
                    viewModel.configServer = serverObj
                    // A null result means no port could be bound; the field stays null and the
                    // ports-unavailable message is shown.
                    if (serverObj == null) {
                        while (true) {
                            val value = currentState.value
                            val accountItem = value.copy(
                                statusMessage = context.getString(R.string.error_server_ports_unavailable)
                            )
                            if (currentState.compareAndSet(value, accountItem)) break
                        }
                    } else {
                        // With listeningPort 8080 the URL ends in ":8080"; statusMessage is nulled
                        // so an earlier error goes away once the QR shows.
                        val url = "http://$currentIp:${serverObj.listeningPort}"
                        while (true) {
                            val value = currentState.value
                            val accountItem = value.copy(
                                isQrVisible = true,
                                qrBitmap = QrCodeGenerator.generate(512, 4, url),
                                qrUrl = url,
                                statusMessage = null
                            )
                            if (currentState.compareAndSet(value, accountItem)) break
                        }
                    }
                }
                return Unit
            }
            1 -> {
                viewModel.launchInScope(BackgroundTaskLambda(3, viewModel, null))
                return Unit
            }
            2 -> {
                val value = viewModel.uiState.value
                // Reads uiState.value anew on each call, so every invocation returns the settings
                // as they are at that moment.
                return BellebexFormatterSettings(value.streamNameTemplate, value.streamDescriptionTemplate, value.streamPreferences)
            }
            // Action 3 and the rest stand in left-out BellebexFormatterServerActionPending.kt: their names are not in the build.
            else -> TODO("BellebexFormatterServerAction action $action: see BellebexFormatterServerActionPending.kt")
        }
    }
}
