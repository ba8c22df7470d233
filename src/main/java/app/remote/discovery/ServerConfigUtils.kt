package app.remote.discovery

import com.sysalin.tv.domain.model.ServerCapabilities
import com.sysalin.tv.domain.model.ServerConfiguration
import kotlinx.serialization.json.Json
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/** Reads the address the user typed and the discovery document its server answers with. */
object ServerConfigUtils {
    private val json = Json { ignoreUnknownKeys = true }

    /** Trims the address and gives it https:// when it names no scheme; an unusable one is INVALID_URL. */
    fun normalizeUrl(candidateUrl: String): String {
        val trimmed = candidateUrl.trim()
        val withScheme = if ("://" in trimmed) trimmed else "https://$trimmed"
        val url = withScheme.toHttpUrlOrNull() ?: throw DiscoveryException(DiscoveryFailure.INVALID_URL)
        return url.toString()
    }

    /**
     * The document must parse, say self_hosted and name an http(s) backend_url and a publishable
     * key; the result is a custom server configuration with the document's capabilities.
     */
    fun parseConfig(sourceUrl: String, body: String): ServerConfiguration {
        val document = try {
            json.decodeFromString(DiscoveryDocument.serializer(), body)
        } catch (e: Exception) {
            throw DiscoveryException(DiscoveryFailure.INVALID_DOCUMENT, cause = e)
        }
        if (!document.selfHosted) throw DiscoveryException(DiscoveryFailure.NOT_SELF_HOSTED)
        val backendUrl = document.backendUrl.trim().toHttpUrlOrNull()
            ?: throw DiscoveryException(DiscoveryFailure.INVALID_DOCUMENT)
        if (document.publishableKey.isBlank()) throw DiscoveryException(DiscoveryFailure.INVALID_DOCUMENT)
        val capabilities = document.capabilities
        return ServerConfiguration(
            backendUrl = backendUrl.toString().trimEnd('/'),
            publishableKey = document.publishableKey.trim(),
            capabilities = ServerCapabilities(capabilities.emailPasswordAuth, capabilities.tvLogin, capabilities.watchParty),
            isCustom = true,
        )
    }
}
