// Stand-in for u.x0, the minified name of androidx.compose.animation.ExitTransition; the real ExitTransition extends it.
package u

abstract class x0
