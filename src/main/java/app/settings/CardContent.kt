/*
 * Draws the content of one settings row: a full-width box at least SettingsItemMinHeight tall
 * holding a horizontal row whose leading group (optional indicator bar, optional icon, title)
 * takes the spare width, with a trailing chevron shown only outside compact mode. The isCompact
 * flag picks between these two layouts and their padding, while isSelected and the current
 * isFocused value together choose the text and icon emphasis. Because isFocused.value is read
 * during composition, a change to that state recomposes this content.
 */
package app.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Icon
import androidx.tv.material3.MaterialTheme
import app.components.MarqueeText
import app.icons.ChevronRight
import com.sysalin.tv.ui.theme.LocalSysalinColors
import com.sysalin.tv.ui.theme.SysalinSpacing

@Composable
fun ColumnScope.CardContent(
    isCompact: Boolean,
    showIndicator: Boolean,
    isSelected: Boolean,
    icon: ImageVector?,
    title: String,
    isFocused: MutableState<Boolean>
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = SettingsItemMinHeight),
        contentAlignment = Alignment.CenterStart
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = if (isCompact) 14.dp else 18.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(
                modifier = Modifier.weight(1f),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Leading indicator bar, only drawn in compact mode
                if (isCompact) {
                    // In compact mode the bar is always laid out and only its colour changes, so
                    // toggling showIndicator does not shift the icon and title sideways by the bar
                    // width plus indicatorGap.
                    Box(
                        modifier = Modifier
                            .width(3.dp)
                            .height(16.dp)
                            .clip(RoundedCornerShape(IndicatorCornerRadius))
                            .background(
                                if (showIndicator) LocalSysalinColors.current.accent else Color.Transparent
                            )
                    )
                    Spacer(modifier = Modifier.width(SysalinSpacing.indicatorGap))
                }

                if (icon != null) {
                    Icon(
                        icon,
                        null,
                        Modifier.size(18.dp),
                        if (!isSelected && !isFocused.value) {
                            LocalSysalinColors.current.textSecondary
                        } else {
                            LocalSysalinColors.current.textPrimary
                        }
                    )
                }
                // The gap is added only when there is an icon, so a title without an icon starts
                // right after the bar or the padding.
                if (icon != null) {
                    Spacer(modifier = Modifier.width(10.dp))
                }

                MarqueeText(
                    title,
                    isFocused.value,
                    MaterialTheme.typography.titleMedium.copy(
                        fontWeight = if (!isSelected && !isFocused.value) FontWeight.Normal else FontWeight.Medium
                    ),
                    Modifier.clearAndSetSemantics { },
                    if (!isSelected && !isFocused.value) {
                        LocalSysalinColors.current.textSecondary
                    } else {
                        LocalSysalinColors.current.textPrimary
                    }
                )
            }

            // Trailing chevron for the non-compact layout
            if (!isCompact) {
                Icon(
                    ChevronRight,
                    null,
                    Modifier.size(18.dp),
                    LocalSysalinColors.current.textTertiary
                )
            }
        }
    }
}
