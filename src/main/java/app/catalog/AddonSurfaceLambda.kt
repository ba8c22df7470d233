/*
 * Renders one of two composable bodies for an addon, chosen by kind. Kind 0 draws an
 * AddonDetailsCard with its install button hidden. Any other kind draws a centered switch that
 * shows whether the addon is enabled.
 */
package app.catalog

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.tv.material3.Switch
import androidx.tv.material3.SwitchDefaults
import app.theme.ColorsLocal
import com.sysalin.tv.domain.model.Addon

class AddonSurfaceLambda(
    private val kind: Int,
    private val addon: Addon,
) : (Any, Composer, Int) -> Unit {

    /**
     * The scope argument and the incoming changed value are not used; the card gets fixed flag
     * values instead.
     */
    override fun invoke(scope: Any, composer: Composer, changed: Int) {
        when (kind) {
            0 -> {
                AddonDetailsCard(
                    addon = addon,
                    hideInstallButton = true,
                    composer = composer,
                    changed = 48,
                    changed1 = 1020,
                )
            }

            else -> {
                val modifier = d0.b_2.v(Modifier, 10, 6)

                Box(
                    modifier = modifier,
                    contentAlignment = Alignment.Center,
                    propagateMinConstraints = false,
                ) {
                    val checked = addon.enabled
                    val colors = ColorsLocal.current

                    // With onCheckedChange null, the switch only shows addon.enabled and cannot
                    // toggle it. When checked, the thumb uses the theme border color and the track
                    // uses that color at 30% alpha.
                    Switch(
                        checked = checked,
                        onCheckedChange = null,
                        colors = SwitchDefaults.colors(
                            checkedThumbColor = colors.border,
                            checkedTrackColor = colors.border.copy(alpha = 0.3f),
                        ),
                    )
                }
            }
        }
    }
}
