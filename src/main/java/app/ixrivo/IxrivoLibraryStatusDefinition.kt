/*
 * Ties one watch status to a key, a title, a tracking destination and the library section types it
 * supports.
 */
package app.ixrivo

import app.tracking.Destination

data class IxrivoLibraryStatusDefinition(
    val status: WatchStatus,
    val key: String,
    val title: String,
    val trackingStatus: Destination,
    val supportedContentTypes: Set<LibrarySectionType>,
    val isMembershipDestination: Boolean
)
