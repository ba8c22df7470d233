/*
 * Plugin action carrying the id of one repository to refresh.
 */
package app.dialogs

/**
 * Being a data class, two refreshes of the same repoId compare equal.
 */
internal data class RefreshRepository(
    val repoId: String,
) : PluginAction
