package app.catalog

/**
 * An addon change sent from the phone, waiting for the user's confirmation on the addon screen:
 * the addons and catalog order it asks for and what that adds, removes, enables and disables.
 */
data class AddonChangePreview(
    val requestId: String,
    val proposedUrls: List<String>,
    val nextCatalogOrder: List<String>,
    val nextDisabledKeys: List<String>,
    val addedUrls: List<String>,
    val removedUrls: List<String>,
    val catalogOrderChanged: Boolean,
    val disableKeys: List<String>,
    val enableKeys: List<String>,
    val installedAddonTitlesByUrl: Map<String, String>,
    val removedAddonTitlesByUrl: Map<String, String>,
    val hasCollections: Boolean,
    val collectionsJson: String?,
    val collectionsCount: Int,
    val nextDisabledCollectionKeys: List<String>,
    val proposedFollowAddonsOrder: Boolean?,
    val isApplying: Boolean,
)
