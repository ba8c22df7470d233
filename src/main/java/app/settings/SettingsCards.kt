package app.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

/** The settings card under the name the network test's results (NetworkTestLambda 0) call it. */
object SettingsCards {
    /** [SettingsComponents.SettingsGroupCard] in the same lowered form: content, composer, changed flags, defaults. */
    @JvmStatic
    @Composable
    fun settingsCard(modifier: Modifier?, title: String?, subtitle: String?, content: q1.t_2, composer: Composer?, changed: Int, defaults: Int) =
        SettingsComponents.SettingsGroupCard(modifier, title, subtitle, content, composer, changed, defaults)
}
