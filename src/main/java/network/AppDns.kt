package network

import okhttp3.Dns
import java.net.InetAddress

/**
 * The resolver of the shared HTTP client (app.core.ProvidedValueFactory kind 21 builds it with mode 1).
 * No other resolver is named in the tree, so every mode looks names up through the system resolver.
 */
class AppDns(val mode: Int) : Dns {
    override fun lookup(hostname: String): List<InetAddress> = Dns.SYSTEM.lookup(hostname)
}
