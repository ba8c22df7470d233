/*
 * Builds the home screen for a navigation destination. On each composition it fetches six
 * callbacks from the composer's remembered slots and hands them to renderHomeScreen. Each callback
 * is rebuilt only when an input it captures has changed or its slot is still empty. The navigator,
 * playback repository and context are fixed at construction and shared by the callbacks that
 * capture them. The six blocks read consecutive slots, so their order, and the number of changed
 * calls before each, must stay the same on every composition.
 */
package app.navigation

import app.dispatch.SwitchLambda
import android.content.Context
import g1.Composer
import g1.ComposerConstants
import g1.ComposerImpl
import stream.badge.PlaybackAvailability
import m5.BackStackEntry
import m5.Navigator
import u.AnimatedContentScope
import app.home.Focusable
import app.home.renderHomeScreen

/** Content of a composable destination: remembers the screen's callbacks, then renders the home screen. */
class ComposableRouteContent(
    val navController: Navigator,
    val repository: PlaybackAvailability,
    val context: Context,
) : Function4<AnimatedContentScope, BackStackEntry, Composer, Int, Unit> {

    override fun invoke(
        scope: AnimatedContentScope,
        entry: BackStackEntry,
        composer: Composer,
        dirtySlot: Int,
    ) {
        // The cast gives direct access to rememberedValue and updateRememberedValue; a Composer
        // that is not a ComposerImpl throws ClassCastException here.
        val composerImpl = composer as ComposerImpl
        // changedInstance compares by identity, so a new navigator object rebuilds the movie click
        // handler even if it equals the old one.
        val navChanged = composerImpl.changedInstance(navController)
        var movieClick = composerImpl.rememberedValue()
        val empty = ComposerConstants.Empty
        // Empty marks a slot that has never been written, so the first composition always builds
        // the handler; later compositions reuse it until navController changes.
        if (navChanged || movieClick === empty) {
            movieClick = DetailClickAction(navController, 13)
            composerImpl.updateRememberedValue(movieClick)
        }
        // If the slot order ever shifts, this cast can receive another block's object and throw
        // ClassCastException.
        val onMovieClick = movieClick as Function3<*, *, *, *>

        // changed compares the repository by equality, while context and navController are
        // compared by identity. The non-short-circuit or runs all three calls every time, because
        // each call records its argument in the composer; skipping one would shift the slots that
        // later calls read.
        val channelChanged = composerImpl.changed(repository) or
            composerImpl.changedInstance(context) or
            composerImpl.changedInstance(navController)
        var channelPlayback = composerImpl.rememberedValue()
        if (channelChanged || channelPlayback === empty) {
            // The three playback handlers differ only in the final argument (0, 1, 2). Each has
            // its own slot, so a change in any of the three inputs rebuilds all of them.
            channelPlayback = PlaybackItemHandler(repository, context, navController, 0)
            composerImpl.updateRememberedValue(channelPlayback)
        }
        val onChannelPlayback = channelPlayback as Function1<*, *>

        val todayChanged = composerImpl.changed(repository) or
            composerImpl.changedInstance(context) or
            composerImpl.changedInstance(navController)
        var todayPlayback = composerImpl.rememberedValue()
        if (todayChanged || todayPlayback === empty) {
            todayPlayback = PlaybackItemHandler(repository, context, navController, 1)
            composerImpl.updateRememberedValue(todayPlayback)
        }
        val onTodayPlayback = todayPlayback as Function1<*, *>

        val weekChanged = composerImpl.changed(repository) or
            composerImpl.changedInstance(context) or
            composerImpl.changedInstance(navController)
        var weekPlayback = composerImpl.rememberedValue()
        if (weekChanged || weekPlayback === empty) {
            weekPlayback = PlaybackItemHandler(repository, context, navController, 2)
            composerImpl.updateRememberedValue(weekPlayback)
        }
        val onWeekPlayback = weekPlayback as Function1<*, *>

        val seriesChanged = composerImpl.changedInstance(navController)
        var seriesClick = composerImpl.rememberedValue()
        if (seriesChanged || seriesClick === empty) {
            // Same class as the movie handler but with 14 instead of 13, and likewise rebuilt only
            // when the navigator instance changes.
            seriesClick = DetailClickAction(navController, 14)
            composerImpl.updateRememberedValue(seriesClick)
        }
        val onSeriesClick = seriesClick as Function3<*, *, *, *>

        val rowsChanged = composerImpl.changedInstance(navController)
        var allRowsEmpty = composerImpl.rememberedValue()
        if (rowsChanged || allRowsEmpty === empty) {
            // This callback also depends only on the navigator, with 26 as its fixed second
            // argument.
            allRowsEmpty = SwitchLambda(navController, 26)
            composerImpl.updateRememberedValue(allRowsEmpty)
        }
        val onAllRowsEmpty = allRowsEmpty as Function2<*, *, *>

        // Each callback goes to its parameter of renderHomeScreen; the view model comes from its
        // default.
        @Suppress("UNCHECKED_CAST")
        renderHomeScreen(
            onNavigateToDetail = onMovieClick as (String, String, String?) -> Unit,
            onTitleClick = onChannelPlayback as (Focusable) -> Unit,
            onPosterClick = onTodayPlayback as (Focusable) -> Unit,
            onLongPress = onWeekPlayback as (Focusable) -> Unit,
            onSettingsClick = onSeriesClick as (String, String, String) -> Unit,
            onLoadMore = onAllRowsEmpty as (String, String) -> Unit,
        )
    }

}
