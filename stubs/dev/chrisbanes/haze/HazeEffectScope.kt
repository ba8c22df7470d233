// Stand-in for dev.chrisbanes.haze.HazeEffectScope: the settings a blur effect block sets.
package dev.chrisbanes.haze

import androidx.compose.ui.unit.Dp

class HazeEffectScope {
    var blurEnabled: Boolean = true
    var alpha: Float = 1f
    var blurRadius: Dp = Dp(20f)
    var noiseFactor: Float = 0f
    var style: HazeStyle = HazeStyle()
}
