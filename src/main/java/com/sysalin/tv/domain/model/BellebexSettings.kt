package com.sysalin.tv.domain.model

import app.bellebex.AddonRegistry
import app.bellebex.BellebexCredential

/**
 * The debrid (bellebex) settings of a profile: the on switch, the cloud library switch, one API key
 * per resolver service ("torbox", "realdebrid", "premiumize"), the preferred resolver, how many
 * streams are prepared for instant playback, and the stream list's filters, order and templates
 * (the settings page's filter rows in [streamPreferences]).
 */
data class BellebexSettings(
    val enabled: Boolean = false,
    val welveLixEnabled: Boolean = false,
    val torboxApiKey: String = "",
    val premiumizeApiKey: String = "",
    val realBellebexApiKey: String = "",
    /** "" while none is chosen. */
    val preferredResolverProviderId: String = "",
    val instantPlaybackPreparationLimit: Int = 0,
    /** 0 lists every stream. */
    val streamMaxResults: Int = 0,
    val streamSortMode: BellebexStreamSortMode = BellebexStreamSortMode.DEFAULT,
    /** "" allows every quality. */
    val streamMinimumQuality: String = "",
    val streamDolbyVisionFilter: BellebexStreamFeatureFilter = BellebexStreamFeatureFilter.ANY,
    val streamHdrFilter: BellebexStreamFeatureFilter = BellebexStreamFeatureFilter.ANY,
    val streamCodecFilter: BellebexStreamCodecFilter = BellebexStreamCodecFilter.ANY,
    val streamPreferences: BellebexStreamPreferences = BellebexStreamPreferences(),
    /** "" keeps the addon's own stream name and description. */
    val streamNameTemplate: String = "",
    val streamDescriptionTemplate: String = "",
) {
    /** The API key stored for [providerId], "" for an unknown service or none stored. */
    fun apiKeyFor(providerId: String): String = when (providerId) {
        TORBOX -> torboxApiKey
        REAL_DEBRID -> realBellebexApiKey
        PREMIUMIZE -> premiumizeApiKey
        else -> ""
    }

    /**
     * The service that resolves links: the preferred one while it has a key, else the first of
     * [RESOLVER_IDS] with a key; null while no key is stored.
     */
    val activeResolverProviderId: String?
        get() = preferredResolverProviderId.takeIf { apiKeyFor(it).isNotBlank() }
            ?: RESOLVER_IDS.firstOrNull { apiKeyFor(it).isNotBlank() }

    /** The active service with its key; null while no key is stored. */
    val activeResolverCredential: BellebexCredential?
        get() = activeResolverProviderId?.let { id -> AddonRegistry.find(id)?.let { BellebexCredential(it, apiKeyFor(id)) } }

    /** Links are resolved only while the switch is on and a service has a key. */
    val canResolvePlayableLinks: Boolean get() = enabled && activeResolverProviderId != null

    companion object {
        const val TORBOX = "torbox"
        const val REAL_DEBRID = "realdebrid"
        const val PREMIUMIZE = "premiumize"
        val RESOLVER_IDS: List<String> = listOf(TORBOX, REAL_DEBRID, PREMIUMIZE)
    }
}
