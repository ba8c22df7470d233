/*
 * Packs several zero-argument actions into one callable type: each instance holds a bound receiver
 * and an integer kind, and invoke switches on that kind to run the matching action. The secondary
 * constructors fill in the name and signature metadata that FunctionReferenceImpl reports, but
 * only kind decides behaviour at call time, so a constructor's name and its invoke branch must
 * agree. The actions are leaving or ending a watch party, reading a TCP buffer ceiling, reading an
 * AtomicLong, driving post-play recommendations and trailers, and starting local config servers
 * whose URL is shown as a QR code.
 */
package app.dispatch

import party.WatchPartyManager
import app.player.PlayerViewModel
import app.qr.QrCodeGenerator
import app.settings.CustomPosterQrState
import app.settings.DebugSettingsHandler
import app.settings.HomeViewModel
import app.settings.StateReader
import app.tuning.TcpBufferTuning
import com.sysalin.tv.R
import com.sysalin.tv.core.server.CustomPosterConfigServer
import com.sysalin.tv.core.server.DeviceIpAddress
import com.sysalin.tv.core.server.StreamBadgeConfigServer
import java.io.File
import java.util.concurrent.atomic.AtomicLong
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlinx.coroutines.flow.update

/**
 * Bound function reference that dispatches on [kind] to one of several targets.
 */
class DispatchingFunctionReference(
    arity: Int,
    boundReceiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val kind: Int
) : FunctionReferenceImpl(arity, boundReceiver, owner, name, signature, flags), Function0<Any?> {

    /**
     * Binds the TcpBufferTuning object with kind 2, although the kind 2 branch of invoke reads the
     * proc file directly and never uses the receiver.
     */
    constructor() : this(
        0, TcpBufferTuning, TcpBufferTuning::class.java,
        "readTuningCeiling", "readTuningCeiling()Ljava/lang/Integer;", 0, 2
    )

    /**
     * Kinds 8 to 11 get matching names; any other kind, such as 7, reports the trailer-ended name,
     * and invoke runs the same action for 7 as for 10.
     */
    constructor(viewModel: PlayerViewModel, kind: Int) : this(
        0, viewModel, PlayerViewModel::class.java,
        when (kind) {
            8 -> "showPreviousPostPlayRecommendation"
            9 -> "showNextPostPlayRecommendation"
            10 -> "onPostPlayTrailerEnded"
            11 -> "playPostPlayTrailer"
            else -> "onPostPlayTrailerEnded"
        },
        when (kind) {
            8 -> "showPreviousPostPlayRecommendation()V"
            9 -> "showNextPostPlayRecommendation()V"
            10 -> "onPostPlayTrailerEnded()V"
            11 -> "playPostPlayTrailer()V"
            else -> "onPostPlayTrailerEnded()V"
        },
        0, kind
    )

    /**
     * The receiver is typed Any?, but kinds 0 and 1 cast it to WatchPartyManager in invoke, so any
     * other receiver type throws ClassCastException when the reference is invoked.
     */
    constructor(party: Any?, kind: Int) : this(
        0, party, WatchPartyManager::class.java,
        if (kind == 1) "end" else "leave",
        if (kind == 1) "end()V" else "leave()V",
        0, kind
    )

    constructor(counter: AtomicLong, kind: Int) : this(
        0, counter, AtomicLong::class.java, "get", "get()J", 0, kind
    )

    /**
     * Action kinds return Unit, kind 2 returns an Int or null, and kinds 4 to 6 return a Long.
     */
    override fun invoke(): Any? {
        return when (kind) {
            // The party's leave is the manager's leaveParty; its end, end.
            0 -> {
                (receiver as WatchPartyManager).leaveParty()
                Unit
            }
            1 -> {
                (receiver as WatchPartyManager).end()
                Unit
            }
            // For contents "4096 87380 6291456" the split gives three tokens and the result is
            // 6291456; a missing or unreadable file, or a last token that is not an integer,
            // yields null instead of throwing.
            2 -> runCatching {
                // The last value of tcp_rmem is the kernel's maximum receive buffer size.
                File("/proc/sys/net/ipv4/tcp_rmem").readText().trim()
                    .split(Regex("\\s+")).last().toInt()
            }.getOrNull()
            4, 5, 6 -> (receiver as AtomicLong).get()
            7, 10 -> {
                (receiver as PlayerViewModel).postPlay.onTrailerEnded()
                Unit
            }
            // The offset of -1 matches the previous-recommendation name that the constructor
            // reports for kind 8.
            8 -> {
                (receiver as PlayerViewModel).postPlay.showRecommendation(-1)
                Unit
            }
            9 -> {
                (receiver as PlayerViewModel).postPlay.showRecommendation(1)
                Unit
            }
            11 -> {
                (receiver as PlayerViewModel).postPlay.playTrailer()
                Unit
            }
            // Without a device IP address only the error text is set, and any running poster
            // server is left untouched.
            13 -> {
                val viewModel = receiver as HomeViewModel
                val state = viewModel.customPosterState
                val context = viewModel.context
                val ip = DeviceIpAddress.get(context)
                if (ip == null) {
                    state.update { it.copy(serverError = context.getString(R.string.error_network_required)) }
                } else {
                    // The old server is stopped and its field cleared before the new start, so a
                    // failed start leaves the field null rather than pointing at a stopped server.
                    viewModel.customPosterServer?.stop()
                    viewModel.customPosterServer = null
                    val server = CustomPosterConfigServer.startOnAvailablePort(
                        DebugSettingsHandler(0, viewModel), StateReader(viewModel, 0), viewModel.context
                    )
                    viewModel.customPosterServer = server
                    if (server == null) {
                        state.update { it.copy(serverError = context.getString(R.string.error_server_ports_unavailable)) }
                    } else {
                        val url = "http://" + ip + ":" + server.listeningPort
                        // The whole state is replaced, which also clears any earlier error.
                        state.update { CustomPosterQrState(true, QrCodeGenerator.generate(512, 4, url), url, null) }
                    }
                }
                Unit
            }
            // Runs the same flow for the stream badge server, with an extra handler of kind 2.
            14 -> {
                val viewModel = receiver as HomeViewModel
                val state = viewModel.mutableCatalogState
                val context = viewModel.context
                val ip = DeviceIpAddress.get(context)
                if (ip == null) {
                    state.update { it.copy(error = context.getString(R.string.error_network_required)) }
                } else {
                    viewModel.streamBadgeServer?.stop()
                    viewModel.streamBadgeServer = null
                    val server = StreamBadgeConfigServer.startOnAvailablePort(
                        DebugSettingsHandler(1, viewModel), StateReader(viewModel, 1), viewModel.context,
                        DebugSettingsHandler(2, viewModel)
                    )
                    viewModel.streamBadgeServer = server
                    if (server == null) {
                        state.update { it.copy(error = context.getString(R.string.error_server_ports_unavailable)) }
                    } else {
                        val url = "http://" + ip + ":" + server.listeningPort
                        // copy keeps the other catalog fields and clears any earlier error.
                        state.update {
                            it.copy(
                                isRunning = true,
                                qrBitmap = QrCodeGenerator.generate(512, 4, url),
                                serverUrl = url,
                                error = null
                            )
                        }
                    }
                }
                Unit
            }
            // Kinds 3, 12 and 15 to 28 and the rest, and the PlayerRuntimeController
            // constructor, stand in left-out FetchUrlTaskPending.kt: they need names that are not in the build.
            else -> TODO("DispatchingFunctionReference kind $kind: see FetchUrlTaskPending.kt")
        }
    }
}
