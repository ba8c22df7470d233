package app.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavController
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.NavType
import androidx.navigation.PopUpToBuilder

/**
 * Route argument, navigate-option and pop-up-to bodies, chosen by [kind]; built with a
 * [navController], kind 0 is a back action instead.
 *
 * As a Function1, p1 is a NavArgumentBuilder for kinds 0 to 17 and 29, a NavOptionsBuilder for 21
 * to 25 and a PopUpToBuilder for 27.
 */
class NavActionBuilder(val navController: Any?, val kind: Int) : Function0<Unit>, Function1<Any, Unit> {

    constructor(kind: Int) : this(null, kind)

    /** The back action: pops the controller's back stack. */
    override fun invoke() {
        (navController as NavController).popBackStack()
    }

    override fun invoke(p1: Any) {
        when (kind) {
            // Required path segments: entityName, itemId, folderId, catalogId, addonId, type,
            // personId, entityKind, entityName (browse) and videoId.
            0, 2, 3, 5, 6, 7, 9, 11, 13, 29 -> (p1 as NavArgumentBuilder).type = NavType.StringType
            // entityId is read back as an Int.
            12 -> (p1 as NavArgumentBuilder).type = NavType.IntType
            // Flags passed as text: returnToHomeOnBack, fromSearch, playOnLoad, manualSelection.
            4, 8, 15, 17 -> {
                val builder = p1 as NavArgumentBuilder
                builder.type = NavType.StringType
                builder.nullable = true
                builder.defaultValue = "false"
            }
            // Optional strings: sourceType, heroBackdropUrl.
            1, 10, 14 -> {
                val builder = p1 as NavArgumentBuilder
                builder.type = NavType.StringType
                builder.nullable = true
                builder.defaultValue = null
            }
            // Stream, player and detail pushes: a second tap on the same route adds no entry.
            21, 22, 24 -> (p1 as NavOptionsBuilder).launchSingleTop = true
            // Home replaces the whole back stack.
            23 -> {
                val options = p1 as NavOptionsBuilder
                options.popUpTo("home") { inclusive = true }
                options.launchSingleTop = true
            }
            // A chosen experience mode takes mode selection off the back stack.
            25 -> (p1 as NavOptionsBuilder).popUpTo("experience_mode_selection") { inclusive = true }
            // The screen popped up to goes too: the screen that opened the player gives way to the
            // recommended title's detail.
            27 -> (p1 as PopUpToBuilder).inclusive = true
            else -> {
                val builder = p1 as NavArgumentBuilder
                builder.type = NavType.StringType
                builder.nullable = true
                builder.defaultValue = null
            }
        }
    }
}
