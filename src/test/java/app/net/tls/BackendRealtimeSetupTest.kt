/*
 * Checks how long the backend client waits before retrying a refused realtime websocket. A local
 * HTTP server records the arrival time of each request on the realtime path and refuses every one
 * with 503. The test points the server setting at it, builds a fresh service graph, starts connect
 * in the background and measures the gap between the first two arrivals.
 */
package app.net.tls

import app.di.ServiceComponent
import com.sun.net.httpserver.HttpServer
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.realtime.realtime
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testutil.forgetBackendSession

/**
 * The backend client's realtime setup (service 23, app.ime.DispatchLambda kind 20): its websocket opens at the
 * configured server's realtime address through the app's websocket factory, and a refused connection is tried again
 * 3 seconds later (the library's own wait is 7).
 */
@RunWith(RobolectricTestRunner::class)
class BackendRealtimeSetupTest {
    /**
     * Written by the server's handler thread and drained by blocking polls on the test thread, so
     * it must be a thread-safe queue.
     */
    private val attempts = LinkedBlockingQueue<Long>()
    private val server = HttpServer.create(InetSocketAddress("localhost", 0), 0).apply {
        createContext("/realtime/v1/websocket") { exchange ->
            attempts.add(System.nanoTime())
            // A length of -1 sends the 503 with no body, so each upgrade attempt is refused
            // outright.
            exchange.sendResponseHeaders(503, -1)
            exchange.close()
        }
        start()
    }

    @After
    fun stop() = server.stop(0)

    @Test
    fun refusedRealtimeConnectionIsRetriedAfterThreeSeconds() {
        val app = RuntimeEnvironment.getApplication()
        val url = "http://localhost:${server.address.port}"
        forgetBackendSession(url)
        // The setting is committed synchronously before the graph below is built, so the new
        // client reads this server's address.
        app.getSharedPreferences("server_configuration", 0).edit()
            .putString("backend_url", url).putString("publishable_key", "local-key").commit()
        val client = ServiceComponent(androidx.appcompat.view.a_2(app)).service23.get() as SupabaseClient
        val scope = CoroutineScope(Dispatchers.IO)
        // connect suspends through its retries, so it runs on an IO coroutine while the test
        // thread blocks on the queue.
        scope.launch { client.realtime.connect() }
        try {
            val first = attempts.poll(5, TimeUnit.SECONDS)
            assertNotNull("the realtime websocket reaches the configured server", first)
            val second = attempts.poll(5, TimeUnit.SECONDS)
            assertNotNull("a refused connection is tried again within 5 s", second)
            // Nanoseconds to milliseconds, for example 3_100_000_000 ns gives 3100, which lies
            // inside the window.
            val gapMs = (second!! - first!!) / 1_000_000
            assertTrue("retried after $gapMs ms", gapMs in 2_500..4_500)
        } finally {
            // Cancelling the scope ends the reconnect loop so it stops hitting the server after
            // the test.
            scope.cancel()
        }
    }
}
