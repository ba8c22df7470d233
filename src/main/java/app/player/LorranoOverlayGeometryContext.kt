package app.player

/**
 * Holds both the requested and the applied aspect mode, alongside the tunneling flags.
 */
data class LorranoOverlayGeometryContext(
    val requestedAspectMode: AspectMode,
    val appliedAspectMode: AspectMode,
    val tunnelingEnabled: Boolean,
    val tunneledSurfaceFill: Boolean,
)
