/*
 * Carries sign-in results. toString prints only serverId and leaves out the token.
 */
package app.sync5

class ServerSignIn(
    val address: String,
    val serverName: String,
    val serverId: String,
    val userId: String,
    val userName: String,
    val token: String,
) {
    override fun toString(): String = "ServerSignIn(serverId=$serverId)"
}
