/*
 * Forwards enabled to one pluginManager setting: kind 0 sets stream grouping by repository, and
 * any other kind sets plugins enabled.
 */
package app.dialogs

class PluginToggleAction(
    val kind: Int,
    val viewModel: PluginViewModel,
    val enabled: Boolean
) {
    suspend fun perform() {
        when (kind) {
            0 -> viewModel.pluginManager.setGroupStreamsByRepository(enabled)
            else -> viewModel.pluginManager.setPluginsEnabled(enabled)
        }
    }
}
