package app.remote.discovery

import com.sysalin.tv.domain.model.ServerCapabilities
import com.sysalin.tv.domain.model.ServerConfiguration
import kotlinx.serialization.json.Json

/** Reads a self-hosted server's discovery document into the configuration the app connects with. */
object ServerConfigUtils {
    private val json = Json { ignoreUnknownKeys = true }

    /** Trims the entered address, assumes https when no scheme is given and drops trailing slashes. */
    fun normalizeUrl(candidateUrl: String): String {
        val trimmed = candidateUrl.trim()
        val withScheme = if (trimmed.contains("://")) trimmed else "https://$trimmed"
        return withScheme.trimEnd('/')
    }

    /**
     * The document must say it is self-hosted and name the backend and its publishable key;
     * anything else is an invalid document.
     */
    fun parseConfig(sourceUrl: String, body: String): ServerConfiguration {
        val document = try {
            json.decodeFromString(DiscoveryDocument.serializer(), body)
        } catch (e: IllegalArgumentException) {
            throw DiscoveryException(DiscoveryFailure.INVALID_DOCUMENT, cause = e)
        }
        if (!document.selfHosted || document.backendUrl.isBlank() || document.publishableKey.isBlank()) {
            throw DiscoveryException(DiscoveryFailure.INVALID_DOCUMENT)
        }
        return ServerConfiguration(
            normalizeUrl(document.backendUrl),
            document.publishableKey.trim(),
            ServerCapabilities(document.capabilities.watchParty, true, true),
            true,
        )
    }
}
