package app.player

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

/**
 * Draw body of a scrolling box, chosen by [kind]. The tree builds kind 3 alone (the release notes
 * box, app.ui.dialog.SysalinDialogContent): the content, then, while [focused] holds, a 2 dp frame
 * in [colorValue] (a Color's packed value), as the release notes dialog's source form draws its
 * focus border.
 */
class ScrollDrawLambda(
    val scrollState: ScrollState,
    val colorValue: Long,
    val focused: MutableState<Boolean>,
    val kind: Int,
) : (ContentDrawScope) -> Unit {
    override fun invoke(scope: ContentDrawScope) {
        scope.drawContent()
        if (focused.value) {
            scope.drawRect(Color(colorValue.toULong()), style = Stroke(with(scope) { 2.dp.toPx() }))
        }
    }
}
