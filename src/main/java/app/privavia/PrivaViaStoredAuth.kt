package app.privavia

import kotlinx.serialization.KSerializer

/** What is kept for one account: its tokens, its user, a running device sign-in and its code. */
data class PrivaViaStoredAuth(
    val tokens: PrivaViaTokens? = null,
    val user: PrivaViaUser? = null,
    val session: PrivaViaSession? = null,
    val deviceCode: String? = null,
) {
    /** The form [PrivaViaStoredAuthSerializer] builds with, [mask] telling which keys were present. */
    constructor(
        mask: Int,
        tokens: PrivaViaTokens?,
        user: PrivaViaUser?,
        session: PrivaViaSession?,
        deviceCode: String?,
    ) : this(tokens, user, session, deviceCode)

    companion object {
        fun serializer(): KSerializer<PrivaViaStoredAuth> = PrivaViaStoredAuthSerializer
    }
}
