package app.theme

/** The motion tokens' curves, read as Motion.easing. */
object Motion {
    val easing: SysalinMotionEasings get() = MotionSpecs.tokens.easings
}
