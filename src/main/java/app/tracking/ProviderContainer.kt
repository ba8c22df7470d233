package app.tracking

// ── Data types ────────────────────────────────────────────────────────────────

/** Holds the [ProviderRegistry] of tracking providers. */
class ProviderContainer(
    val providers: ProviderRegistry
)
