package com.sysalin.tv.domain.model

/**
 * One installed addon, as read from its manifest.json at [baseUrl] (the URL without the trailing
 * "/manifest.json"). A disabled addon stays installed but takes no part in catalogs or streams.
 */
data class Addon(
    val id: String,
    val name: String,
    val baseUrl: String,
    val version: String = "",
    val description: String? = null,
    val logo: String? = null,
    val enabled: Boolean = true,
    val catalogs: List<CatalogDescriptor> = emptyList(),
    val resources: List<AddonResource> = emptyList(),
    val rawTypes: List<String> = emptyList(),
    val idPrefixes: List<String> = emptyList(),
    val manifestLanguage: String? = null,
    val configVersion: Int? = null,
) {
    /** The name shown to the user; an addon without a name shows its id. */
    val displayName: String get() = name.ifBlank { id }
}

fun List<Addon>.enabledAddons(): List<Addon> = filter { it.enabled }
