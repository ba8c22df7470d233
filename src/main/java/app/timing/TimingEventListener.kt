/*
 * Times each phase of one OkHttp call and reports the DNS, connect, TLS, header and call-end
 * events to the session listener, each tagged with the fixed endpoint label. Each start callback
 * stores a monotonic elapsedRealtime stamp in its own field. The matching end callback turns that
 * stamp into a duration through AuthHttpException.elapsedMsSince. The stamps belong to one
 * instance, so a listener must serve a single call, and the factory meets this by building a new
 * one for each call.
 */
package app.timing

import android.os.SystemClock
import okhttp3.Call
import okhttp3.EventListener
import okhttp3.Handshake
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy

class TimingEventListener(
    private val session: AuthResponseListener,
    private val endpoint: String,
) : EventListener() {
    /**
     * Null until the matching start callback has run on this instance.
     */
    private var dnsStartTime: Long? = null
    private var connectStartTime: Long? = null
    private var secureConnectStartTime: Long? = null
    private var requestHeadersStartTime: Long? = null
    private var responseHeadersStartTime: Long? = null
    /**
     * Set at construction rather than in a callStart hook, so callEnd and callFailed measure from
     * when the factory built this listener.
     */
    private val callStartTime: Long = SystemClock.elapsedRealtime()

    override fun dnsStart(call: Call, domainName: String) {
        dnsStartTime = SystemClock.elapsedRealtime()
        session.authEndpointEvent(endpoint, "dnsStart", domain = domainName)
    }

    override fun dnsEnd(call: Call, domainName: String, inetAddressList: List<InetAddress>) {
        // A null host address is kept as an empty string, so the list keeps the same length and
        // order as inetAddressList.
        val ips = inetAddressList.map { it.hostAddress ?: "" }
        val totalMs = AuthHttpException.elapsedMsSince(dnsStartTime)
        session.authEndpointEvent(endpoint, "dnsEnd", domain = domainName, ips = ips, durationMs = totalMs)
    }

    override fun connectStart(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy) {
        // If OkHttp tries another route, connectStart runs again and overwrites this stamp, so
        // connectEnd or connectFailed times only the latest attempt.
        connectStartTime = SystemClock.elapsedRealtime()
        session.authEndpointEvent(endpoint, "connectStart", domain = inetSocketAddress.hostString, proxy = proxy.toString())
    }

    override fun connectEnd(
        call: Call,
        inetSocketAddress: InetSocketAddress,
        proxy: Proxy,
        protocol: Protocol?,
    ) {
        val connectMs = AuthHttpException.elapsedMsSince(connectStartTime)
        session.authEndpointEvent(
            endpoint, "connectEnd",
            domain = inetSocketAddress.hostString,
            proxy = proxy.toString(),
            protocol = protocol?.toString(),
            durationMs = connectMs,
        )
    }

    override fun connectFailed(
        call: Call,
        inetSocketAddress: InetSocketAddress,
        proxy: Proxy,
        protocol: Protocol?,
        ioe: IOException,
    ) {
        val connectMs = AuthHttpException.elapsedMsSince(connectStartTime)
        // The error text is the exception class name, a colon and a space, then the message, or
        // nothing after the colon when the message is null.
        session.authEndpointEvent(
            endpoint, "connectFailed",
            domain = inetSocketAddress.hostString,
            proxy = proxy.toString(),
            protocol = protocol?.toString(),
            durationMs = connectMs,
            error = "${ioe.javaClass.name}: ${ioe.message ?: ""}",
        )
    }

    override fun secureConnectStart(call: Call) {
        secureConnectStartTime = SystemClock.elapsedRealtime()
        session.authEndpointEvent(endpoint, "secureConnectStart")
    }

    override fun secureConnectEnd(call: Call, handshake: Handshake?) {
        val tlsMs = AuthHttpException.elapsedMsSince(secureConnectStartTime)
        // The TLS version goes in the protocol slot and the cipher suite in the error slot.
        session.authEndpointEvent(
            endpoint, "secureConnectEnd",
            protocol = handshake?.tlsVersion?.javaName,
            error = handshake?.cipherSuite?.javaName,
            durationMs = tlsMs,
        )
    }

    override fun requestHeadersStart(call: Call) {
        requestHeadersStartTime = SystemClock.elapsedRealtime()
        session.authEndpointEvent(endpoint, "requestHeadersStart")
    }

    override fun requestHeadersEnd(call: Call, request: Request) {
        val ms = AuthHttpException.elapsedMsSince(requestHeadersStartTime)
        session.authEndpointEvent(endpoint, "requestHeadersEnd", domain = request.url.host, durationMs = ms)
    }

    override fun responseHeadersStart(call: Call) {
        responseHeadersStartTime = SystemClock.elapsedRealtime()
        session.authEndpointEvent(endpoint, "responseHeadersStart")
    }

    override fun responseHeadersEnd(call: Call, response: Response) {
        val ms = AuthHttpException.elapsedMsSince(responseHeadersStartTime)
        // The status code goes in the error slot and the response protocol in the protocol slot,
        // so a successful 200 still arrives with error "200".
        session.authEndpointEvent(
            endpoint, "responseHeadersEnd",
            domain = response.request.url.host,
            durationMs = ms,
            protocol = response.protocol.toString(),
            error = response.code.toString(),
        )
    }

    override fun callEnd(call: Call) {
        val totalMs = AuthHttpException.elapsedMsSince(callStartTime)
        session.authEndpointEvent(endpoint, "callEnd", durationMs = totalMs)
    }

    override fun callFailed(call: Call, ioe: IOException) {
        val totalMs = AuthHttpException.elapsedMsSince(callStartTime)
        // Uses the same class-name-and-message error format as connectFailed.
        session.authEndpointEvent(endpoint, "callFailed", durationMs = totalMs, error = "${ioe.javaClass.name}: ${ioe.message ?: ""}")
    }
}
