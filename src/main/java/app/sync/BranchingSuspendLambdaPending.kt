// Only a frame for kinds of app.sync.BranchingSuspendLambda (BranchingSuspendLambda.kt) moved aside unchanged: 0, 2-4,
// 7-11, 13, 15, 16 and 18-20 need names no file holds (see leftout.txt); the class and when lines around them
// are only a frame.
package app.sync

import app.animation.Fader
import app.animation.ThumbAnimation
import app.animation.animateValue
import app.animation.springSpec
import app.animation.tweenSpec
import app.collections.ItemSet
import app.bellebex.ActionTask
import app.handlers.FrameAction
import app.input.handleInput
import app.jobs.BackgroundJob
import app.lifecycle.LatestHandler
import app.lifecycle.ScopeBlock
import app.runtime.FrameCallback
import app.runtime.frameClock
import app.runtime.snapshotFlowOf
import app.scroll.ContentRepository2
import app.scroll.Load
import app.settings.defaultPreferences
import app.ixrivo.CacheRepository
import app.ixrivo.ContentTypeResolver
import app.sync2.ProfileCollector
import app.sync2.ProfileRepository
import app.timing.AuthResponseListener
import app.tracking.AddonRefreshRequest
import app.transition.AnimationHolder
import app.ui.LayoutNodeHandle
import app.ui.MutationPriority
import app.ui.PreferenceState
import app.ui.ReceiverState
import app.ui.StateObserver
import app.updates.DebouncedSync
import app.values.StateReader
import com.sysalin.tv.data.local.FileBackedDataStore
import com.sysalin.tv.data.local.PlayerSettingsDataStore
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.transformLatest

/**
 * Runs one of several coroutine bodies, chosen by [kind], against [target].
 */
class BranchingSuspendLambdaPending(
    private val kind: Int,
    private val target: Any?,
) {
    /**
     * A bare suspend function becomes kind 17, with the function itself held as target.
     */
    constructor(function: suspend () -> Unit) : this(17, function)

    /**
     * Any kind outside 0 to 20 falls to the else branch, which casts target to SentrySettingsDataStore and
     * returns the first entry of its entries.
     */
    suspend fun invokeSuspend(value: Any?): Any? {
        // Each branch casts target to the one type its kind expects, so a target of another type
        // fails with ClassCastException when that branch runs, not at construction.
        when (kind) {
            0 -> {
                val repository = target as WatchProgressRepository2
                // collect suspends for as long as the events flow keeps running, and hands each
                // event to a FlowDispatcher tagged 0 over the same repository.
                repository.events.collect(FlowDispatcher(repository, 0))
            }
            2 -> {
                (target as ContentTypeResolver).cacheRepository.refresh(AddonRefreshRequest.AUTOMATIC)
                return Unit
            }
            3 -> {
                val repository = target as CacheRepository
                // Same pattern as kind 0, reading the store's updates through a dispatcher tagged
                // 2.
                repository.store.updates.collect(FlowDispatcher(repository, 2))
            }
            4 -> {
                val dataStore = target as PlayerSettingsDataStore
                // Collects the data source's changes through a dispatcher tagged 3 over the data
                // store.
                dataStore.dataSource.changes.collect(FlowDispatcher(dataStore, 3))
            }
            7 -> {
                (target as ContentRepository2).mutate(MutationPriority.Default, Load(2, 0, null))
                return Unit
            }
            // Animates toward 0 with a spring of stiffness 400 that counts as settled once within
            // 0.5 of the target.
            8 -> {
                (target as AnimationHolder).animation.animateValue(
                    0.0f,
                    springSpec(stiffness = 400.0f, visibilityThreshold = 0.5f),
                    true,
                )
                return Unit
            }
            9 -> {
                // coroutineScope returns only after every coroutine the ScopeBlock starts has
                // finished, so Unit comes back once that work is done, or the call throws if any
                // of it fails.
                coroutineScope(ScopeBlock(13, target as ActionTask, null))
                return Unit
            }
            10 -> {
                val repository = target as ProfileRepository
                // A new ItemSet is made on each run, so nothing the collector gathers carries over
                // between runs.
                repository.interactions.flow.collect(ProfileCollector(ItemSet(), repository))
                return Unit
            }
            11 -> {
                (target as BackgroundJob).execute()
                return Unit
            }
            13 -> {
                (target as Fader).animate(1.0f, tweenSpec(200))
                return Unit
            }
            15 -> {
                (target as AuthResponseListener).report("cancelled", "qr_login_cleared", null, null, null)
                return Unit
            }
            16 -> {
                (target as ThumbAnimation).settle()
                return Unit
            }
            18 -> {
                (target as PreferenceState).handleInput(null)
                return Unit
            }
            19 -> {
                val state = target as ReceiverState
                // Loops until the coroutine is cancelled: each pass waits for the next request,
                // then, if a node is active, waits one frame and invalidates it, so every request
                // costs its own frame wait.
                while (true) {
                    state.requests?.receive()
                    // The active node is read again after the frame, so a node cleared during the
                    // wait is skipped by the safe call.
                    if (state.activeNode != null) {
                        // Wait for the next frame before invalidating the active node.
                        frameClock(coroutineContext).awaitFrame(FrameCallback(0, FrameAction(28)))
                        (state.activeNode as LayoutNodeHandle?)?.invalidate()
                    }
                }
            }
            20 -> {
                val observer = target as StateObserver
                // collectLatest cancels the LatestHandler block still running for the previous
                // snapshot value as soon as a new value arrives, so only the newest value's work
                // runs to the end.
                snapshotFlowOf(StateReader(observer, 1)).collectLatest(LatestHandler(17, observer, null))
                return Unit
            }
        }
    }
}
