package app.player

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** The subtitle settings screen's pieces that its row lambdas call (SelectableRowLambda: one colour of colorPickerRow). */
object ComposeScreenHelpers {
    /**
     * One colour swatch of a picker row: [color] (dimmed by the row while not [enabled]), ringed while [selected];
     * focus reports its [tag] to [onFocus] (the screen keeps the focused row's tag, its focus requester is [focusRequester]),
     * pressing it picks the colour ([onPick]). [onFirst] is what the row hands its palette's first swatch; no caller shows its use.
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun SegmentItem(
        color: Long, selected: Boolean, enabled: Boolean, onFirst: (() -> Unit)?, focusRequester: b2.a0?, tag: String,
        onFocus: (Any?) -> Unit, onPick: () -> Unit, composer: g1.n_2, changed: Int,
    ) {
        var modifier = Modifier.size(36.dp)
        if (focusRequester != null) modifier = modifier.focusRequester(focusRequester)
        Box(
            modifier = modifier
                .onFocusChanged { if (it.isFocused) onFocus(tag) }
                .border(if (selected) 3.dp else 0.dp, if (selected) Color.White else Color.Transparent, CircleShape)
                .background(Color(color.toULong()), CircleShape)
                .clickable(onClick = onPick),
        )
    }
}
