/*
 * Wraps the base modifier with a clamped float value unless that value is 1 or more.
 */
package app.player

import androidx.compose.ui.Modifier
import kotlin.ranges.coerceIn

/**
 * Modifier composition helpers and sizing constants.
 */
object ModifierUtils {

    const val defaultSize: Float = 48f

    @JvmStatic
    fun alphaModifier(alpha: Float): Modifier {
        val modifier = w1.n_2.b
        // A value of 1.5 returns the base modifier unchanged, -0.2 becomes 0, and 0.4 stays 0.4.
        if (alpha >= 1f) return modifier
        val clamped = alpha.coerceIn(0f, 1f)
        return a2.j_2.e(modifier, FloatLambda(clamped, 0))
    }
}
