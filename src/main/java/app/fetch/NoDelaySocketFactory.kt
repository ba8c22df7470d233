/*
 * Wraps the platform default SocketFactory. Every createSocket overload delegates to it and passes
 * the new socket through withNoDelay before returning it.
 */
package app.fetch

import java.net.InetAddress
import java.net.Socket
import javax.net.SocketFactory

/**
 * SocketFactory that disables Nagle's algorithm (TCP_NODELAY) on every socket
 * it creates. Failures to set the option are ignored.
 */
class NoDelaySocketFactory private constructor() : SocketFactory() {
    /**
     * runCatching swallows any exception from setting tcpNoDelay, so the socket is still returned
     * when the option cannot be applied.
     */
    private fun Socket.withNoDelay(): Socket = apply { runCatching { tcpNoDelay = true } }

    /**
     * The no-arg overload returns an unconnected socket, so the option is set before the caller
     * connects it.
     */
    override fun createSocket(): Socket = delegate.createSocket().withNoDelay()
    override fun createSocket(host: String, port: Int): Socket = delegate.createSocket(host, port).withNoDelay()
    override fun createSocket(h: String, p: Int, la: InetAddress, lp: Int): Socket = delegate.createSocket(h, p, la, lp).withNoDelay()
    override fun createSocket(host: InetAddress, port: Int): Socket = delegate.createSocket(host, port).withNoDelay()
    override fun createSocket(address: InetAddress, p: Int, la: InetAddress, lp: Int): Socket = delegate.createSocket(address, p, la, lp).withNoDelay()

    companion object {
        // The constructor is private, so this shared instance is the only one.
        @JvmField val instance: NoDelaySocketFactory = NoDelaySocketFactory()
        // Resolved once, when the companion object is initialised.
        private val delegate: SocketFactory = getDefault()
    }
}
