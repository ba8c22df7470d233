/*
 * Carries the requested and applied aspect modes together with both tunneling flags as one value.
 */
package app.player

data class LorranoOverlayGeometryContext(
    val requestedAspectMode: OriginalMode,
    val appliedAspectMode: OriginalMode,
    val tunnelingEnabled: Boolean,
    val tunneledSurfaceFill: Boolean,
)
