package app.dialogs

/**
 * Plugin action that adds a repository by its URL.
 */
internal data class AddRepository(
    val url: String,
) : PluginAction
