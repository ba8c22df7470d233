package app.dialogs

/**
 * Plugin action that deletes the repository identified by repoId.
 */
internal data class RemoveRepository(
    val repoId: String,
) : PluginAction
