/*
 * Groups motion durations and easings with the scale factors for focused, selected and pressed
 * states.
 */
package app.theme

data class SysalinMotionTokens @JvmOverloads constructor(
    // Fields, as app.ui2.FlingDecayProvider and MotionSpecs read them.
    @JvmField
    val durations: MotionDurations,
    @JvmField
    val easings: SysalinMotionEasings,
    val focusScale: Float = 1.02f,
    val selectedScale: Float = 1.01f,
    val pressedScale: Float = 0.98f,
    val reducedMotionScale: Float = 1f,
)
