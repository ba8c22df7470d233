package app.remote.discovery

/** Why a self-hosted server's discovery document was not accepted. */
enum class DiscoveryFailure {
    INVALID_URL,
    OFFICIAL_SERVER,
    CONNECTION_FAILED,
    HTTP_ERROR,
    RESPONSE_TOO_LARGE,
    INVALID_DOCUMENT,
    NOT_SELF_HOSTED,
}
