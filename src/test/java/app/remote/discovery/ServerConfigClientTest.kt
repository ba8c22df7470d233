package app.remote.discovery

import com.sun.net.httpserver.HttpServer
import com.sysalin.tv.domain.model.ServerCapabilities
import com.sysalin.tv.domain.model.ServerConfiguration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import java.net.InetSocketAddress

class ServerConfigClientTest {
    private val routes = HashMap<String, Pair<Int, String>>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            val (code, text) = routes[exchange.requestURI.path] ?: (404 to "")
            val body = text.toByteArray()
            exchange.sendResponseHeaders(code, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }
    private val base = "http://127.0.0.1:${server.address.port}"
    private val client = ServerConfigClient()

    @After
    fun stop() = server.stop(0)

    private fun document(selfHosted: Boolean) = """{"version":1,"service":"sysalin","self_hosted":$selfHosted,
        "backend_url":"$base/backend/","publishable_key":" pk-local ","capabilities":{"tvLogin":true,"watchParty":true},"extra":1}"""

    private fun failureOf(url: String) = runBlocking {
        (client.fetchConfig(url).exceptionOrNull() as DiscoveryException)
    }

    @Test
    fun aSelfHostedDocumentGivesTheCustomServer() = runBlocking {
        routes["/sysalin.json"] = 200 to document(selfHosted = true)
        assertEquals(
            ServerConfiguration("$base/backend", "pk-local", ServerCapabilities(true, true, true), true),
            client.fetchConfig(" $base/sysalin.json ").getOrThrow(),
        )
    }

    @Test
    fun refusedServersAndDocuments() {
        assertEquals(DiscoveryFailure.OFFICIAL_SERVER, failureOf("api.mediabox.example/config").failure)
        routes["/down"] = 503 to ""
        failureOf("$base/down").let {
            assertEquals(DiscoveryFailure.HTTP_ERROR, it.failure)
            assertEquals(503, it.statusCode)
        }
        routes["/hosted"] = 200 to document(selfHosted = false)
        assertEquals(DiscoveryFailure.INVALID_DOCUMENT, failureOf("$base/hosted").failure)
        routes["/big"] = 200 to " ".repeat(70_000) + document(selfHosted = true)
        assertEquals(DiscoveryFailure.RESPONSE_TOO_LARGE, failureOf("$base/big").failure)
        server.stop(0)
        assertEquals(DiscoveryFailure.CONNECTION_FAILED, failureOf("$base/sysalin.json").failure)
    }
}
