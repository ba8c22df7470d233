package app.dialogs

/**
 * Plugin action that switches the repository identified by repoId on or off.
 */
internal data class ToggleRepository(
    val repoId: String,
    val enabled: Boolean,
) : PluginAction
