package app.settings

import androidx.compose.runtime.Composer

/**
 * The section header as ComposeContentLambda's server-page branches (6, 8) call it: the changed
 * flags and the composer come before the title. It is the settings pages' header.
 */
object SelectionFocusStore {
    @JvmStatic
    @androidx.compose.runtime.Composable
    fun SectionHeader(changed: Int, composer: Composer, title: String) = SettingsHeader(title)
}
