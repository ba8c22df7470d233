package app.player

import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import okhttp3.Call
import okhttp3.EventListener
import okhttp3.Response

/**
 * The listener CallTracingListenerFactory gives call [callId]: from its start until it ends or fails the call is
 * kept in the factory's callRecords (and is its currentCallId), and each of its steps is added to recentEvents, in
 * order, with the time since the call started.
 */
class CallTimingListener(private val callId: Long) : EventListener() {
    private val id = callId.toString()

    private fun record(event: String) {
        val factory = CallTracingListenerFactory
        val startNs = factory.callRecords[id]?.startNs ?: return
        factory.recentEvents.addLast("#${factory.sequence.incrementAndGet()} call $id $event +${(System.nanoTime() - startNs) / 1_000_000}ms")
        while (factory.recentEvents.size > MAX_RECENT_EVENTS) factory.recentEvents.pollFirst()
    }

    private fun finish(event: String) {
        record(event)
        CallTracingListenerFactory.callRecords.remove(id)
        if (CallTracingListenerFactory.currentCallId == id) CallTracingListenerFactory.currentCallId = null
    }

    override fun callStart(call: Call) {
        CallTracingListenerFactory.callRecords[id] = CallRecord(call.request().url.toString(), System.nanoTime())
        CallTracingListenerFactory.currentCallId = id
        record("callStart ${call.request().method} ${call.request().url}")
    }

    override fun dnsStart(call: Call, domainName: String) = record("dnsStart $domainName")

    override fun dnsEnd(call: Call, domainName: String, inetAddressList: List<InetAddress>) = record("dnsEnd")

    override fun connectStart(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy) = record("connectStart $inetSocketAddress")

    override fun secureConnectStart(call: Call) = record("secureConnectStart")

    override fun requestHeadersStart(call: Call) = record("requestHeadersStart")

    override fun responseHeadersEnd(call: Call, response: Response) = record("responseHeadersEnd ${response.code}")

    override fun responseBodyEnd(call: Call, byteCount: Long) = record("responseBodyEnd $byteCount bytes")

    override fun callEnd(call: Call) = finish("callEnd")

    override fun callFailed(call: Call, ioe: IOException) = finish("callFailed ${ioe.message}")

    private companion object {
        /** How many of the latest events recentEvents keeps. */
        const val MAX_RECENT_EVENTS = 200
    }
}
