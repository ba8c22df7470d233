// Only a frame for the last branch of app.settings.SettingsScreenLambda (SettingsScreenLambda.kt) moved aside unchanged: it
// needs ButtonComposables.settingsContent, which no file holds; the function and when lines around it are only a frame.
package app.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer

internal fun SettingsScreenLambda.invokePending(o: Any?, o1: Any?, o2: Any?): Any? {
        o as ColumnScope
        when (caseIndex) {
            else ->
            {
                val composer = o1 as Composer
                val i = o2 as Int

                if (composer.shouldExecute((i and 0x11) != 16, i and 1))
                {
                    ButtonComposables.settingsContent(null, null, null, null, controller, composer, 24576)
                }
                else
                {
                    composer.skipToGroupEnd()
                }
            }
        }
        return Unit
}
