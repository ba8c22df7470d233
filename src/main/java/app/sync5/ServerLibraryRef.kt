/*
 * Pairs a server connection with a library as one value.
 */
package app.sync5

data class ServerLibraryRef(val connection: ServerConnection, val library: ServerLibrary)
