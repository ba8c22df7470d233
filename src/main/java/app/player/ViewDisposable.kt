/*
 * Undoes one of four registrations when a composition effect is disposed, with type choosing the
 * case: 0 clears a callback state and detaches the player from its view, 1 hands a binding to the
 * target's lifecycle and cancels any stopper held in the ref, 2 releases a back-stack entry and
 * drops it from a set, and any other value removes a route listener and its state holder.
 */
package app.player

import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import app.callbacks.DeferredStopper
import app.navigation.BooleanStateHolder
import app.navigation.RouteListener
import app.navigation.StateRegistry
import kotlin.jvm.internal.Ref
import lifecycle.LifecycleBinding
import navhost.EntryNavigator
import navigation.BackStackEntry
import navigation.HostController
import runtime.DisposableEffectResult
import snapshot.FilterSet

// type selects which registration is undone on dispose.
class ViewDisposable(
    private val target: Any,
    private val listener: Any,
    private val extra: Any,
    private val type: Int
) : DisposableEffectResult {
    override fun dispose() {
        if (type != 0) {
            if (type != 1) {
                if (type != 2) {
                    val navController = target as HostController
                    val routeListener = listener as RouteListener
                    navController.listeners.remove(routeListener)
                    val holders = StateRegistry.holders
                    // The holder is removed only while it is still the one this effect registered,
                    // so a newer registration for the same controller survives.
                    if (holders[navController] === extra as BooleanStateHolder) {
                        holders.remove(navController)
                    }
                } else {
                    (target as EntryNavigator).state().release(listener as BackStackEntry)
                    (extra as FilterSet).remove(listener)
                }
            } else {
                (target as androidx.lifecycle.x_2).lifecycle.b(listener as LifecycleBinding)
                (extra as Ref.ObjectRef<DeferredStopper?>).element?.cancel()
            }
        } else {
            (extra as MutableState<(Any?) -> Unit>).value.invoke(null)
            val playerView = target as PlayerView
            val exoPlayer = listener as ExoPlayer
            // The view's player is cleared only if it is still this ExoPlayer, so a player set by
            // another owner stays attached.
            if (playerView.player === exoPlayer) {
                playerView.player = null
            }
        }
    }
}
