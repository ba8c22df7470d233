package app.fetch

import java.net.InetAddress
import java.net.Socket
import javax.net.SocketFactory

/**
 * SocketFactory on top of [NoDelaySocketFactory] that sets SO_RCVBUF on sockets
 * made by the no-arg [createSocket] when a positive size is configured.
 *
 * Setting the receive buffer is best-effort; failures are ignored.
 */
class BufferedSocketFactory private constructor() : SocketFactory() {
    private fun Socket.withBuffers(): Socket = apply {
        // Read on every call, so a changed value applies only to sockets created afterwards.
        val size = SocketBuffers.receiveBufferSize.value.toInt()
        // Zero or negative leaves the system default receive buffer.
        if (size > 0) runCatching { receiveBufferSize = size }
    }

    override fun createSocket(): Socket = delegate.createSocket().withBuffers()
    /**
     * These overloads return sockets that are already connected and keep the default receive
     * buffer. They still get TCP_NODELAY through the delegate.
     */
    override fun createSocket(host: String, port: Int): Socket = delegate.createSocket(host, port)
    override fun createSocket(h: String, p: Int, la: InetAddress, lp: Int): Socket = delegate.createSocket(h, p, la, lp)
    override fun createSocket(host: InetAddress, port: Int): Socket = delegate.createSocket(host, port)
    override fun createSocket(address: InetAddress, p: Int, la: InetAddress, lp: Int): Socket = delegate.createSocket(address, p, la, lp)

    companion object {
        @JvmField val instance: BufferedSocketFactory = BufferedSocketFactory()
        private val delegate: SocketFactory = NoDelaySocketFactory.instance
    }
}
