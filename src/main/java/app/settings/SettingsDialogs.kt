package app.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.tv.material3.Icon
import androidx.tv.material3.Text
import app.theme.AppSpacing
import app.theme.LocalAppColors

/** The settings dialogs' pieces in the lowered form their restart blocks call. */
object SettingsDialogs {
    /**
     * A dialog's header (restart block ShowDialogLambda), drawn in the dialog's column [owner]:
     * its icon beside the title.
     */
    @JvmStatic
    @Composable
    fun DialogHeader(owner: DialogOwner, icon: Painter, title: String, composer: Composer?, changed: Int) {
        Row(horizontalArrangement = Arrangement.spacedBy(AppSpacing.md), verticalAlignment = Alignment.CenterVertically) {
            Icon(icon, contentDescription = null, modifier = Modifier.size(AppSpacing.xxl))
            Text(text = title, color = LocalAppColors.current.textPrimary)
        }
        composer?.endRestartGroup()?.updateScope { c, _ -> ShowDialogLambda(owner, icon, title, changed, 0).invoke(c, 1) }
    }

    /** A dialog's message (restart block ConfirmLambda): its icon beside the title and the text under it. */
    @JvmStatic
    @Composable
    fun DialogMessage(icon: Painter, title: String, message: String, composer: Composer?, changed: Int) {
        Row(horizontalArrangement = Arrangement.spacedBy(AppSpacing.md), verticalAlignment = Alignment.Top) {
            Icon(icon, contentDescription = null, modifier = Modifier.size(AppSpacing.xxl))
            Column(verticalArrangement = Arrangement.spacedBy(AppSpacing.xs)) {
                Text(text = title, color = LocalAppColors.current.textPrimary)
                Text(text = message, color = LocalAppColors.current.textSecondary)
            }
        }
        composer?.endRestartGroup()?.updateScope { c, _ -> ConfirmLambda(icon, title, message, changed, 0).invoke(c, 1) }
    }
}
