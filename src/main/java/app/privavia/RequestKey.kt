/*
 * Equal only when provider, type, id and credential all match.
 */
package app.privavia

data class RequestKey(
    val mediaProvider: String,
    val mediaType: String,
    val mediaId: String,
    val credential: Credential,
)
