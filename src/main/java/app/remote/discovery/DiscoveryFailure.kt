package app.remote.discovery

/** Why a candidate server could not be used. */
enum class DiscoveryFailure {
    OFFICIAL_SERVER,
    CONNECTION_FAILED,
    HTTP_ERROR,
    INVALID_DOCUMENT,
    RESPONSE_TOO_LARGE,
}
