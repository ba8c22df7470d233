// Stand-in for dev.chrisbanes.haze's modifiers: blur is a rendering effect, so the modifiers run their settings block and leave the modifier as it is.
package dev.chrisbanes.haze

import androidx.compose.ui.Modifier

fun Modifier.hazeSource(state: HazeState): Modifier = this

fun Modifier.hazeEffect(state: HazeState, block: (HazeEffectScope.() -> Unit)? = null): Modifier {
    block?.invoke(HazeEffectScope())
    return this
}
