package app.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.tv.material3.Icon
import androidx.tv.material3.Text
import app.theme.LocalAppColors

/** The metrics of the network test's results card (NetworkTestLambda 1). */
object NetworkMetrics {
    /**
     * One metric: its [icon] and [label] over its [value] ("—" until measured), the value in the accent colour while
     * [active] (being measured).
     */
    @JvmStatic
    @Composable
    fun metricItem(modifier: Modifier, icon: ImageVector, label: String, value: String?, active: Boolean, composer: Composer?, changed: Int) {
        val colors = LocalAppColors.current
        Column(modifier) {
            Icon(imageVector = icon, contentDescription = null, tint = colors.textSecondary)
            Text(text = label, color = colors.textSecondary)
            Text(text = value ?: "—", color = if (active) colors.accent else colors.textPrimary)
        }
    }
}
