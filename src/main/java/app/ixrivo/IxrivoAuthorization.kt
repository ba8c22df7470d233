/*
 * Pairs an access token with the profile key it covers.
 */
package app.ixrivo

data class IxrivoAuthorization(
    val scope: ProfileKey,
    val accessToken: String,
)
