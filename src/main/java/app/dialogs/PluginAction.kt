package app.dialogs

/**
 * An event of the plugins screen, handled by PluginViewModel.onEvent.
 */
interface PluginAction
