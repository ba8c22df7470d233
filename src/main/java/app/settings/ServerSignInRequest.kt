/*
 * Groups a MediaServerClient with an address and a username.
 */
package app.settings

import app.sync5.MediaServerClient

data class ServerSignInRequest(
    val provider: MediaServerClient,
    val address: String,
    val username: String
)
