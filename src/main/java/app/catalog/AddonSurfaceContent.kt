/*
 * Draws the inside of an addon surface as one padded, full-width row, with the layout chosen by
 * isManageOnPhone. Both layouts show a 28dp leading icon, a semibold title taken from string
 * resources, the caller's subtitle below it, and a 20dp muted trailing icon at the far end. The
 * phone layout uses the phone icon, the manage-from-phone title and an arrow at the end. The other
 * layout uses the addons icon at both ends and the refresh title. The caller owns the focus state
 * and this function only reads it, to tint the leading icon.
 */
package app.catalog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Icon
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import app.theme.ColorsLocal
import app.theme.LayoutTokenDefaults
import app.theme.iconSpacing
import com.sysalin.tv.R

// Surface content: leading icon and two text lines, with a trailing icon at the far end.
@Composable
fun BoxScope.AddonSurfaceContent(
    focused: MutableState<Boolean>,
    isManageOnPhone: Boolean,
    subtitle: String
) {
    // The two branches differ only in icons and title resource, so any layout change must be made
    // in both branches to keep the two layouts matching.
    if (isManageOnPhone) {
        // fillMaxWidth combined with SpaceBetween pushes the trailing icon to the right edge,
        // while the 20dp padding keeps both groups off the surface border.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(20.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Reading focused.value during composition means a change to the state recomposes
                // this tint: the border color when focused, muted otherwise.
                Icon(
                    imageVector = PhoneIcon(),
                    contentDescription = null,
                    modifier = Modifier.size(28.dp),
                    tint = if (focused.value) ColorsLocal.current.border else ColorsLocal.current.muted
                )
                // The gap comes from the shared layout tokens, so it follows theme spacing rather
                // than a fixed dp value.
                Spacer(modifier = Modifier.width(LayoutTokenDefaults.tokens.iconSpacing))
                Column {
                    // TextDirection.Content takes the direction from the title's own characters,
                    // so a translated title in a right-to-left script lays out right-to-left; the
                    // subtitle keeps the style's default direction.
                    Text(
                        text = stringResource(R.string.addon_manage_from_phone_title),
                        color = ColorsLocal.current.outline,
                        style = MaterialTheme.typography.titleMedium.copy(
                            fontWeight = FontWeight.SemiBold,
                            textDirection = TextDirection.Content
                        )
                    )
                    Text(
                        text = subtitle,
                        color = ColorsLocal.current.muted,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
            // The trailing icon is smaller than the leading one and stays muted whatever the focus
            // state.
            Icon(
                imageVector = Arrow01Icon(),
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = ColorsLocal.current.muted
            )
        }
    } else {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(20.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                // This uses the same focus-driven tint as the phone layout, so the two layouts
                // behave the same when focused.
                Icon(
                    imageVector = AddonsIcon(),
                    contentDescription = null,
                    modifier = Modifier.size(28.dp),
                    tint = if (focused.value) ColorsLocal.current.border else ColorsLocal.current.muted
                )
                Spacer(modifier = Modifier.width(LayoutTokenDefaults.tokens.iconSpacing))
                Column {
                    Text(
                        text = stringResource(R.string.addon_refresh_action),
                        color = ColorsLocal.current.outline,
                        style = MaterialTheme.typography.titleMedium.copy(
                            fontWeight = FontWeight.SemiBold,
                            textDirection = TextDirection.Content
                        )
                    )
                    Text(
                        text = subtitle,
                        color = ColorsLocal.current.muted,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
            // The addons icon appears again here and differs from the leading one only in size and
            // fixed tint.
            Icon(
                imageVector = AddonsIcon(),
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = ColorsLocal.current.muted
            )
        }
    }
}
