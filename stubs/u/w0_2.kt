// Stand-in for u.w0_2, the minified name of androidx.compose.animation.EnterTransition; the real EnterTransition extends it.
package u

abstract class w0_2
