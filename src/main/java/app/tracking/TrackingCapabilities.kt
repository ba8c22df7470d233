/*
 * Holds the list privacy options and whether descriptions and reordering are supported.
 */
package app.tracking

import com.sysalin.tv.domain.model.LibraryListPrivacy

data class TrackingCapabilities(
    val privacyOptions: List<LibraryListPrivacy>,
    val supportsDescription: Boolean,
    val supportsReordering: Boolean
)
