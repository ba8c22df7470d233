package com.sysalin.tv.core.server

/**
 * An addon change a phone sent through the TV's config server ([AddonConfigServer]), waiting for the user's
 * confirmation on the addon screen: the addon URLs it wants installed, in order, and the home catalog order and
 * hidden catalogs it asks for (empty lists keep the current ones).
 */
data class PendingAddonChange(
    val id: String,
    val proposedUrls: List<String>,
    val proposedCatalogOrderKeys: List<String>,
    val proposedDisabledCatalogKeys: List<String>,
    val proposedCollectionsJson: String?,
    val proposedDisabledCollectionKeys: List<String>,
    val proposedFollowAddonsOrder: Boolean?,
)
