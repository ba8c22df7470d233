package app.player

import androidx.compose.foundation.layout.Row
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.tv.material3.Button
import androidx.tv.material3.Icon
import androidx.tv.material3.Text

/** The player's small icon controls under the names their restart lambdas call (SheetLambda mode 0). */
object RatingIcons {
    /**
     * A button showing [icon] and [title], marked while [selected]; a press runs [onClick], taking focus runs
     * [onFocus], and [focusRequester] lets the caller focus it. [changed] and [defaults] are the caller's flags.
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun ratingIcon(title: String, icon: i2.a_2, selected: Boolean, onClick: () -> Unit, onFocus: () -> Unit, focusRequester: b2.a0,
        modifier: w1.q_2?, composer: g1.n_2, changed: Int, defaults: Int) {
        Button(
            onClick = onClick,
            modifier = ((modifier as? Modifier) ?: Modifier).focusRequester(focusRequester)
                .onFocusChanged { if (it.isFocused) onFocus() }
                .semantics { this.selected = selected },
        ) {
            Icon(painter = icon as Painter, contentDescription = title)
            Text(text = title)
        }
        composer.endRestartGroup()?.updateScope { c, _ ->
            SheetLambda(title, icon, selected, onClick, onFocus, focusRequester, modifier, changed, defaults).invoke(c, 1)
        }
    }

    /** The post-play action button (PostPlayTrailerContent): [ratingIcon] drawn with [painter]; no focus callback when [onFocus] is null. */
    @JvmStatic
    fun ActionButton(text: String, painter: Painter, selected: Boolean, onClick: () -> Unit, onFocus: (() -> Unit)?, focusRequester: b2.a0,
        modifier: w1.q_2?, composer: g1.n_2, changed: Int, defaults: Int) =
        ratingIcon(text, painter, selected, onClick, onFocus ?: {}, focusRequester, modifier, composer, changed, defaults)
}
