package com.sysalin.tv.domain.model

import app.bellebex.AddonRegistry
import app.bellebex.BellebexCredential

/**
 * The user's debrid settings: whether debrid links are resolved at all, the provider that resolves
 * them, an API key per provider id, and whether the providers' cloud libraries are shown.
 */
data class BellebexSettings(
    val enabled: Boolean = false,
    val activeResolverProviderId: String = "",
    val apiKeys: Map<String, String> = emptyMap(),
    val welveLixEnabled: Boolean = false,
) {
    /** The stored key of [providerId], or "" when none is. */
    fun apiKeyFor(providerId: String): String = apiKeys[providerId].orEmpty()

    /** The active provider with its key; null when no known provider is chosen or its key is blank. */
    val activeResolverCredential: BellebexCredential?
        get() = AddonRegistry.find(activeResolverProviderId)
            ?.let { provider -> apiKeyFor(provider.id).takeIf { it.isNotBlank() }?.let { BellebexCredential(provider, it) } }

    /** Links are resolved only when debrid is on and the active provider has a key. */
    val canResolvePlayableLinks: Boolean get() = enabled && activeResolverCredential != null
}
