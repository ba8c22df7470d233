/*
 * Holds a decoded discovery response describing the backend and its capabilities.
 */
package app.remote.discovery

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Three fields use snake_case wire names, and capabilities decode through a custom serializer.
 */
@Serializable
@SerialName("com.sysalin.tv.data.remote.DiscoveryDocument")
data class DiscoveryDocument(
    val version: Int,
    val service: String,
    @SerialName("self_hosted") val selfHosted: Boolean,
    @SerialName("backend_url") val backendUrl: String,
    @SerialName("publishable_key") val publishableKey: String,
    @Serializable(with = DiscoveryCapabilitiesSerializer::class)
    val capabilities: DiscoveryCapabilities,
)
