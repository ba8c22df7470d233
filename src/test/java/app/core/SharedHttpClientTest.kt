/*
 * Checks that the dependency graph hands out one cached OkHttpClient with fixed dispatcher limits,
 * timeouts, a single retry interceptor and the app's DNS resolver, and that this client can
 * complete a real request. A one-shot loopback server on a background thread answers one request,
 * and the client's blocking call must read back the body it sent.
 */
package app.core

import app.di.ServiceComponent
import app.di.TimeoutRetryInterceptor
import com.sysalin.tv.SysalinApplication
import network.AppDns
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.InetAddress
import java.net.ServerSocket
import kotlin.concurrent.thread

/** The app's one HTTP client (service 28, built by ProvidedValueFactory kind 21). */
@RunWith(RobolectricTestRunner::class)
class SharedHttpClientTest {
    @Test
    fun theGraphsClientKeepsItsLimitsAndFetchesThroughTheAppResolver() {
        val graph = (RuntimeEnvironment.getApplication() as SysalinApplication).b() as ServiceComponent
        val client = graph.service28.get() as OkHttpClient
        // A second get() returns the very same instance, so the provider caches the client instead
        // of building one per call.
        assertSame(client, graph.service28.get())
        assertEquals(32, client.dispatcher.maxRequests)
        assertEquals(16, client.dispatcher.maxRequestsPerHost)
        assertEquals(listOf(4_000, 5_000, 8_000), listOf(client.connectTimeoutMillis, client.readTimeoutMillis, client.callTimeoutMillis))
        // single() throws unless there is exactly one application interceptor, so adding another
        // also fails this check.
        assertTrue(client.interceptors.single() is TimeoutRetryInterceptor)
        assertTrue(client.dns is AppDns)
        // Each client the factory builds gets its own dispatcher, so limits are never shared.
        assertNotSame(client.dispatcher, (ProvidedValueFactory(21).invoke() as OkHttpClient).dispatcher)

        // Port 0 lets the system pick a free port, and the backlog of 1 suits the single expected
        // connection; use closes the server after the response is read.
        ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { server ->
            thread {
                server.accept().use { socket ->
                    socket.getInputStream().bufferedReader().let { reader -> while (reader.readLine().orEmpty().isNotEmpty()) Unit }
                    // Content-Length 2 matches the two-byte body "ok", so the client knows where
                    // the response ends.
                    socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 2\r\nConnection: close\r\n\r\nok".toByteArray())
                }
            }
            val response = client.newCall(Request.Builder().url("http://localhost:${server.localPort}/").build()).execute()
            assertEquals("ok", response.body!!.string())
        }
    }
}
