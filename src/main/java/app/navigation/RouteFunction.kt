package app.navigation

import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.navigation.NavOptionsBuilder

/**
 * Nav host lambdas chosen by [kind]: 0 and 20 are the host's screen fade in and out (350 ms, the
 * tween of NavHostArgConfig's transitions), 1 the navigate options of a detail screen opened
 * anew (single top, so one detail route is never stacked twice in a row).
 */
class RouteFunction(val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> fadeIn(tween(350))
        20 -> fadeOut(tween(350))
        else -> {
            (p1 as NavOptionsBuilder).launchSingleTop = true
            Unit
        }
    }
}
