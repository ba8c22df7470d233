/*
 * Measures latency by making three GET requests to the URL in turn, each with 5-second connect and
 * read timeouts. The time from connect to the first byte read is added to totalLatencyMs each
 * time. The sum is never reset, so it builds on the value it held before. A request that throws
 * ends run early, and only the earlier attempts are counted.
 */
package app.settings

import java.net.HttpURLConnection
import java.net.URL

import kotlin.io.use
import kotlin.jvm.internal.Ref

class PingLatencyLambda(
    val totalLatencyMs: Ref.LongRef, val url: String = "https://cloudflare.com/cdn-cgi/trace") {
    fun run() {
    repeat(3) {
    val conn = java.net.URL(url).openConnection() as HttpURLConnection
    conn.requestMethod = "GET"; conn.connectTimeout = 5000; conn.readTimeout = 5000
    val start = System.currentTimeMillis()
    conn.connect(); conn.inputStream.use { it.read() }
    totalLatencyMs.element += System.currentTimeMillis() - start; conn.disconnect()
}
    }
}
