package app.theme

import app.animation.r_2
import app.animation.u_2

/**
 * standard and decelerate share type u_2; emphasized and accelerate share r_2.
 */
data class SysalinMotionEasings(
    val standard: u_2,
    val emphasized: r_2,
    val decelerate: u_2,
    val accelerate: r_2,
)
