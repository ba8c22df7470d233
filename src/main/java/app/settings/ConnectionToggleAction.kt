/*
 * Provides a no-argument callback that flips one boolean setting of a server connection and saves
 * it through the owner's repository, with the variant choosing which flag.
 */
package app.settings

import app.sync5.ServerConnection
import app.ui2.UiConfigLambda

class ConnectionToggleAction(
    private val variant: Int,
    private val owner: AuthSource,
    private val connection: ServerConnection
) : Function0<Unit> {
    /** The argument order ServerMetadataItem builds it with: the callback owner, the connection, then the variant. */
    constructor(owner: AuthSource, connection: ServerConnection, variant: Int) : this(variant, owner, connection)

    override fun invoke() {
        // Variant 0 flips useCatalogMetadata, 1 flips importWatchState, and any other value flips
        // enabled; the new value is the negation of what the connection reports when invoked.
        when (variant) {
            0 -> owner.repository.updateConnection(
                connection.id,
                UiConfigLambda(!connection.useCatalogMetadata, 11)
            )
            1 -> owner.repository.updateConnection(
                connection.id,
                UiConfigLambda(!connection.importWatchState, 9)
            )
            else -> owner.repository.updateConnection(
                connection.id,
                UiConfigLambda(!connection.enabled, 10)
            )
        }
    }
}
