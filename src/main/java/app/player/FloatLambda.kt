package app.player

import androidx.compose.ui.graphics.drawscope.ContentDrawScope

/**
 * The draw block of ModifierUtils.alphaModifier: draws the content at [alpha] (kind 0, the one case lowered code
 * names). The stand-in renderer draws nothing, so the alpha is kept here and the content drawn as it is.
 */
class FloatLambda(val alpha: Float, val kind: Int) : (ContentDrawScope) -> Unit {
    override fun invoke(scope: ContentDrawScope) {
        scope.drawContent()
    }
}
