package app.ui.detail

/**
 * The page's retry (SettingsNavigationAction kind 10): the item the page last loaded is loaded
 * again from the same addon.
 */
object RetryLoadEvent : DetailEvent()
