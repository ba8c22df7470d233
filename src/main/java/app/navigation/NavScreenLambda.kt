package app.navigation

import androidx.navigation.NavHostController
import app.library.AppHelpers
import g1.ComposeContext

/**
 * AppHelpers.RouteScreen's lambdas. Built without [changed] it is the screen's content, which
 * composes RouteScreenContent; built with it, the restart block that reruns RouteScreen with the
 * caller's changed bits (bit 0 forced).
 */
class NavScreenLambda private constructor(
    val navController: NavHostController,
    val argument: String,
    val flag: Boolean,
    val changed: Int,
    val restart: Boolean,
) : Function2<ComposeContext, Int, Unit> {
    constructor(navController: NavHostController, argument: String, flag: Boolean) :
        this(navController, argument, flag, 0, false)

    constructor(navController: NavHostController, argument: String, flag: Boolean, changed: Int) :
        this(navController, argument, flag, changed, true)

    override fun invoke(composer: ComposeContext, force: Int) {
        if (restart) {
            AppHelpers.RouteScreen(navController, argument, flag, composer, changed or 1)
        } else if (composer.shouldExecute((force and 3) != 2, force and 1)) {
            AppHelpers.RouteScreenContent(navController, argument, flag, composer, 0)
        } else {
            composer.skipToGroupEnd()
        }
    }
}
