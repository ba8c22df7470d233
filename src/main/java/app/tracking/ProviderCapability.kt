package app.tracking

/** What a tracking provider can do; a provider's descriptor lists the ones it supports. */
enum class ProviderCapability {
    AUTHENTICATION,
    LIBRARY_READ,
    LIBRARY_WRITE,
    PROGRESS_READ,
    PROGRESS_WRITE,
    SCROBBLE,
    WATCHED_READ,
    WATCHED_WRITE,
}
