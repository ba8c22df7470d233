package app.di

import androidx.navigation.NavHostController
import app.library.AppHelpers
import g1.ComposeContext

/** Restart block of AppHelpers.RouteScreenContent: reruns it with the caller's changed bits (bit 0 forced). */
class RouteScreenRestart(
    val navController: NavHostController,
    val argument: String,
    val flag: Boolean,
    val changed: Int,
) : Function2<ComposeContext, Int, Unit> {
    override fun invoke(composer: ComposeContext, force: Int) {
        AppHelpers.RouteScreenContent(navController, argument, flag, composer, changed or 1)
    }
}
