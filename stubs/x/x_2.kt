// Stand-in for x.x_2, the minified ClickableKt: b is clickable(enabled, onClickLabel, role, onClick); bit 0 of the
// defaults mask leaves enabled at its default (true).
package x

import androidx.compose.foundation.clickable
import androidx.compose.ui.Modifier

object x_2 {
    @JvmStatic
    fun b(modifier: Modifier, enabled: Boolean, onClickLabel: String?, onClick: Function0<*>, defaults: Int): Modifier =
        modifier.clickable(enabled = defaults and 1 != 0 || enabled, onClickLabel = onClickLabel) { onClick.invoke() }
}
