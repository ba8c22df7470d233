package app.tracking

/** Why a provider's watch progress is refreshed. */
enum class AddonRefreshRequest {
    AUTOMATIC,
    USER_INITIATED,
    INVALIDATED,
}
