/*
 * Holds a connection and its token. toString shows only the connection id.
 */
package app.sync5

class ServerSession(
    val connection: ServerConnection,
    val token: String,
) {
    override fun toString(): String = "ServerSession(connection=${connection.id})"
}
