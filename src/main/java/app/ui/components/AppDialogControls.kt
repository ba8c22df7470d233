package app.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.Icon
import androidx.tv.material3.Surface
import androidx.tv.material3.Switch
import androidx.tv.material3.Text
import com.sysalin.tv.R

/** The emphasis of an [AppDialogTextButton]: the dialog's main action, a second one, or a quiet third. */
enum class AppDialogTextButtonStyle(val container: Color, val content: Color) {
    Primary(Color(0xFFF5F5F5), Color(0xFF111111)),
    Secondary(Color(0xFF2E2E2E), Color(0xFFF5F5F5)),
    Tertiary(Color.Transparent, Color(0xFFB8B8B8)),
}

/**
 * A dialog's text button with an optional leading [icon]. It fills the row's width unless
 * [fillMaxWidth] is off or [isWrapMode] asks it to wrap its label.
 */
@Composable
fun AppDialogTextButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    icon: ImageVector? = null,
    enabled: Boolean = true,
    style: AppDialogTextButtonStyle = AppDialogTextButtonStyle.Primary,
    fillMaxWidth: Boolean = true,
    isWrapMode: Boolean = false,
) {
    val color = if (enabled) style.content else style.content.copy(alpha = 0.4f)
    Button(
        onClick = onClick,
        modifier = if (fillMaxWidth && !isWrapMode) modifier.fillMaxWidth() else modifier,
        enabled = enabled,
        colors = ButtonDefaults.colors(containerColor = style.container, contentColor = color),
    ) {
        if (icon != null) {
            Icon(icon, contentDescription = null, tint = color)
            Spacer(Modifier.width(8.dp))
        }
        Text(text = text, color = color, fontSize = 15.sp)
    }
}

/** A dialog row with a [title], an optional [subtitle] and a switch; selecting the row calls [onToggle]. */
@Composable
fun AppDialogToggleRow(
    title: String,
    checked: Boolean,
    onToggle: () -> Unit,
    modifier: Modifier = Modifier,
    subtitle: String? = null,
) {
    Surface(onClick = onToggle, modifier = modifier.fillMaxWidth()) {
        Row(modifier = Modifier.padding(12.dp)) {
            Column(modifier = Modifier.weight(1f)) {
                Text(text = title, color = Color.White, fontSize = 16.sp)
                if (subtitle != null) Text(text = subtitle, color = Color(0xFFB8B8B8), fontSize = 13.sp)
            }
            Switch(checked = checked, onCheckedChange = null)
        }
    }
}

/**
 * The episode's playback options: Play Manually when [showPlayManually], Start From Beginning
 * when [showStartFromBeginning]; back or Cancel calls [onDismiss].
 */
@Composable
fun PlaybackOptionsDialog(
    title: String,
    subtitle: String?,
    onDismiss: () -> Unit,
    showPlayManually: Boolean,
    onPlayManually: () -> Unit,
    showStartFromBeginning: Boolean,
    onStartFromBeginning: () -> Unit,
) {
    AppDialog(onDismissRequest = onDismiss, title = title, subtitle = subtitle) {
        Column(modifier = Modifier.padding(top = 16.dp)) {
            if (showPlayManually) {
                AppDialogTextButton(text = stringResource(R.string.episodes_play_manually), onClick = onPlayManually)
            }
            if (showStartFromBeginning) {
                AppDialogTextButton(text = stringResource(R.string.action_restart_playback), onClick = onStartFromBeginning)
            }
            AppDialogTextButton(
                text = stringResource(android.R.string.cancel),
                onClick = onDismiss,
                style = AppDialogTextButtonStyle.Secondary,
            )
        }
    }
}
