/*
 * Supplies, per [kind], either a nav host transition or a navArgument builder body, so one class
 * serves both roles. Kinds 0 and 10 read the entry being left and the entry being entered from an
 * AnimatedContentTransitionScope. They return an enter or exit transition. Every other kind
 * configures a NavArgumentBuilder in place and returns Unit. Because invoke returns Any, callers
 * must pair each kind with the right role: a builder passed to kind 0 or 10, or a scope passed to
 * any other kind, throws ClassCastException.
 */
package app.navigation

import android.os.BaseBundle
import m5.BackStackEntry
import m5.NavArgumentBuilder
import m5.NavType
import u.AnimatedContentTransitionScope
import u.EnterTransition
import u.ExitTransition
import u.TransitionSpecs
import app.animation.AnimationSpecs
import kotlin.text.toBooleanStrictOrNull

/** Nav host transitions and navArgument builder bodies, chosen by [kind]. */
class NavHostArgConfig(val kind: Int) : Function1<Any, Any> {

    /**
     * The when is an expression, so each branch's last value is the result: a transition object
     * for 0 and 10, and Unit for the rest.
     */
    override fun invoke(p1: Any): Any = when (kind) {
        0 -> {
            val scope = p1 as AnimatedContentTransitionScope
            // A destination without a route becomes the empty string, which matches neither
            // prefix, so the transition animates.
            val currentRoute = (scope.initialState as BackStackEntry).destination.route ?: ""
            val targetRoute = (scope.targetState as BackStackEntry).destination.route ?: ""
            // The flag is read from the initial entry's arguments, the screen being left, not from
            // the target entry.
            val bundle: BaseBundle? = scope.initialState.arguments
            // toBooleanStrictOrNull accepts only the exact texts "true" and "false". "True", "1",
            // a missing key or a missing bundle all yield false here. Example: leaving player/42
            // with autoPlayNav "true" for stream/7 gives None; the same move with "TRUE" animates.
            val autoPlay = bundle?.getString("autoPlayNav")?.toBooleanStrictOrNull() == true
            // Auto-play from the player into a stream switches without animation.
            if (currentRoute.startsWith("player/") && targetRoute.startsWith("stream/") && autoPlay) {
                EnterTransition.None
            } else {
                // Any other move animates with a tween built from these fixed arguments; kind 10
                // passes the same arguments to its exit spec.
                TransitionSpecs.enterSpec(AnimationSpecs.tween(350, 0, null, 6), 2)
            }
        }
        1 -> {
            // Kinds 1, 4 to 7, 9, 11 to 19, 24 to 26, 28 and the else branch all declare a
            // nullable string argument with a null default.
            val builder = p1 as NavArgumentBuilder
            builder.type = NavType.StringType
            builder.argument.nullable = true
            builder.defaultValue = null
            // Unit is returned explicitly because the branch is an expression whose value becomes
            // invoke's result.
            Unit
        }
        2 -> {
            val builder = p1 as NavArgumentBuilder
            // Kinds 2, 8 and 20 set only the string type, with no nullable flag and no default.
            builder.type = NavType.StringType
            Unit
        }
        3 -> {
            val builder = p1 as NavArgumentBuilder
            builder.type = NavType.StringType
            // Kind 3 allows null but assigns no default value, unlike kinds 1 and 4.
            builder.argument.nullable = true
            Unit
        }
        4 -> {
            val builder = p1 as NavArgumentBuilder
            builder.type = NavType.StringType
            builder.argument.nullable = true
            builder.defaultValue = null
            Unit
        }
        5 -> {
            val builder = p1 as NavArgumentBuilder
            builder.type = NavType.StringType
            builder.argument.nullable = true
            builder.defaultValue = null
            Unit
        }
        6 -> {
            val builder = p1 as NavArgumentBuilder
            builder.type = NavType.StringType
            builder.argument.nullable = true
            builder.defaultValue = null
            Unit
        }
        7 -> {
            val builder = p1 as NavArgumentBuilder
            builder.type = NavType.StringType
            builder.argument.nullable = true
            builder.defaultValue = null
            Unit
        }
        8 -> {
            val builder = p1 as NavArgumentBuilder
            builder.type = NavType.StringType
            Unit
        }
        9 -> {
            val builder = p1 as NavArgumentBuilder
            builder.type = NavType.StringType
            builder.argument.nullable = true
            builder.defaultValue = null
            Unit
        }
        10 -> {
            // Same route and flag test as kind 0, so when both are installed, an auto-play switch
            // from player/ to stream/ skips both the enter and the exit animation.
            val scope = p1 as AnimatedContentTransitionScope
            val currentRoute = (scope.initialState as BackStackEntry).destination.route ?: ""
            val targetRoute = (scope.targetState as BackStackEntry).destination.route ?: ""
            val bundle: BaseBundle? = scope.initialState.arguments
            val autoPlay = bundle?.getString("autoPlayNav")?.toBooleanStrictOrNull() == true
            // Auto-play from the player into a stream switches without animation.
            if (currentRoute.startsWith("player/") && targetRoute.startsWith("stream/") && autoPlay) {
                ExitTransition.None
            } else {
                // The exit tween uses the same arguments as kind 0's enter tween.
                TransitionSpecs.exitSpec(AnimationSpecs.tween(350, 0, null, 6), 2)
            }
        }
        11 -> {
            val builder = p1 as NavArgumentBuilder
            builder.type = NavType.StringType
            builder.argument.nullable = true
            builder.defaultValue = null
            Unit
        }
        12 -> {
            val builder = p1 as NavArgumentBuilder
            builder.type = NavType.StringType
            builder.argument.nullable = true
            builder.defaultValue = null
            Unit
        }
        13 -> {
            val builder = p1 as NavArgumentBuilder
            builder.type = NavType.StringType
            builder.argument.nullable = true
            builder.defaultValue = null
            Unit
        }
        14 -> {
            val builder = p1 as NavArgumentBuilder
            builder.type = NavType.StringType
            builder.argument.nullable = true
            builder.defaultValue = null
            Unit
        }
        15 -> {
            val builder = p1 as NavArgumentBuilder
            builder.type = NavType.StringType
            builder.argument.nullable = true
            builder.defaultValue = null
            Unit
        }
        16 -> {
            val builder = p1 as NavArgumentBuilder
            builder.type = NavType.StringType
            builder.argument.nullable = true
            builder.defaultValue = null
            Unit
        }
        17 -> {
            val builder = p1 as NavArgumentBuilder
            builder.type = NavType.StringType
            builder.argument.nullable = true
            builder.defaultValue = null
            Unit
        }
        18 -> {
            val builder = p1 as NavArgumentBuilder
            builder.type = NavType.StringType
            builder.argument.nullable = true
            builder.defaultValue = null
            Unit
        }
        19 -> {
            val builder = p1 as NavArgumentBuilder
            builder.type = NavType.StringType
            builder.argument.nullable = true
            builder.defaultValue = null
            Unit
        }
        20 -> {
            val builder = p1 as NavArgumentBuilder
            builder.type = NavType.StringType
            Unit
        }
        21 -> {
            val builder = p1 as NavArgumentBuilder
            builder.type = NavType.StringType
            builder.argument.nullable = true
            // Kinds 21, 22, 23 and 27 default to the text "false", a string because the type is
            // StringType; a reader has to parse it to get a Boolean, and only the exact lowercase
            // text parses strictly.
            builder.defaultValue = "false"
            Unit
        }
        22 -> {
            val builder = p1 as NavArgumentBuilder
            builder.type = NavType.StringType
            builder.argument.nullable = true
            builder.defaultValue = "false"
            Unit
        }
        23 -> {
            val builder = p1 as NavArgumentBuilder
            builder.type = NavType.StringType
            builder.argument.nullable = true
            builder.defaultValue = "false"
            Unit
        }
        24 -> {
            val builder = p1 as NavArgumentBuilder
            builder.type = NavType.StringType
            builder.argument.nullable = true
            builder.defaultValue = null
            Unit
        }
        25 -> {
            val builder = p1 as NavArgumentBuilder
            builder.type = NavType.StringType
            builder.argument.nullable = true
            builder.defaultValue = null
            Unit
        }
        26 -> {
            val builder = p1 as NavArgumentBuilder
            builder.type = NavType.StringType
            builder.argument.nullable = true
            builder.defaultValue = null
            Unit
        }
        27 -> {
            val builder = p1 as NavArgumentBuilder
            builder.type = NavType.StringType
            builder.argument.nullable = true
            builder.defaultValue = "false"
            Unit
        }
        28 -> {
            val builder = p1 as NavArgumentBuilder
            builder.type = NavType.StringType
            builder.argument.nullable = true
            builder.defaultValue = null
            Unit
        }
        else -> {
            // Any kind outside 0 to 28 lands here and is treated as a nullable string argument
            // with a null default, never as a transition.
            val builder = p1 as NavArgumentBuilder
            builder.type = NavType.StringType
            builder.argument.nullable = true
            builder.defaultValue = null
            Unit
        }
    }

}
