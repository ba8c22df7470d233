package app.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import app.theme.LocalAppColors

/**
 * A dialog panel [width] dp wide, [padding] dp inside, its title, its subtitle when there is one and
 * its content [spacing] dp apart, scrolling when taller than the screen; back dismisses it. The content is a lowered column content
 * (scope, composer, changed flags). As its one caller (ThemeSectionLambda kind 2) calls it: sizes in
 * dp as floats, then composer, changed flags and defaults. What the parameters that call leaves at
 * their defaults (bits 4, 5, 7-10 and 13), and the false it passes as the seventh, do no file shows:
 * they are kept, without default values, and read by nothing.
 */
@Composable
fun DialogScaffold(
    onDismiss: Function0<*>,
    title: String,
    subtitle: String?,
    width: Float,
    option4: Float,
    option5: Boolean,
    option6: Boolean,
    option7: Any?,
    option8: Any?,
    option9: Float,
    option10: Float,
    padding: Float,
    spacing: Float,
    option13: Any?,
    content: Function3<Any?, Any?, Any?, Any?>,
    composer: Composer?,
    changed: Int,
    changed1: Int,
    defaults: Int,
) {
    Dialog(onDismissRequest = { onDismiss.invoke() }) {
        val colors = LocalAppColors.current
        val panel = Modifier.width(width.dp).clip(RoundedCornerShape(16.dp)).background(colors.cardBackground).padding(padding.dp)
        Column(
            modifier = panel.verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(spacing.dp),
        ) {
            Text(text = title, color = colors.textPrimary, style = MaterialTheme.typography.titleLarge)
            if (!subtitle.isNullOrBlank()) {
                Text(text = subtitle, color = colors.textSecondary, style = MaterialTheme.typography.bodySmall)
            }
            content(this, currentComposer, 0)
        }
    }
}
