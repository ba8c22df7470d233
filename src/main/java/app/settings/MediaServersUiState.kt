package app.settings

/**
 * The media servers page's UI state (SettingsViewModel2.uiState), built with no arguments; no
 * file reads a member of it, so it holds none.
 */
class MediaServersUiState
