// Only a frame for the kinds of androidx.lifecycle.MultiStepSuspendLambda (MultiStepSuspendLambda.kt) other than 3,
// moved aside unchanged: they need classes no file of src or stubs declares (animation.*, controls.*, details.*,
// lambdas.*, navhost.*, navigation.BackStackEntry, player.PlayerViewModel, runtime.*, scrobble.* and more); the
// class and when lines are only a frame.
package androidx.lifecycle

import app.animation.AnimationSpecs
import androidx.compose.runtime.MutableState
import animation.AnimationState
import animation.Animations
import animation.MotionSpec
import animation.MutatorSupport
import animation.SeekAnimationBlock
import animation.SeekableState
import app.animation.ThemeColors
import badge.LabelCache
import stream.badge.StreamBadgeUtils
import com.sysalin.tv.MainActivity
import com.sysalin.tv.domain.model.AddonStreams
import com.sysalin.tv.domain.model.AuthState
import com.sysalin.tv.domain.model.ContentType
import com.sysalin.tv.domain.model.Meta
import com.sysalin.tv.domain.model.Stream
import com.sysalin.tv.domain.model.StreamBadge
import com.sysalin.tv.domain.model.TmdbSettings
import controls.ControlPolicy
import controls.ControlState
import datastore.DataStoreEdits
import app.bellebex.BellebexStreamResolver
import details.MetaDetailsViewModel
import foundation.LabeledItem
import gestures.GestureScope
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive
import kotlinx.coroutines.sync.Mutex
import lambdas.PointerInputBlock
import lambdas.StoreUpdateBlock
import navhost.SeekProgressCallback
import navigation.BackStackEntry
import playback.LastPlaybackDiagnostics
import player.PlayerViewModel
import runtime.StateProducerScope
import scrobble.ScrobbleBlock
import app.tracking.PlayerCommand
import app.tracking.ScrobbleProvider
import app.tracking.TrackingScrobbleEvent
import app.settings.AppUtils

/**
 * Runs one of several suspend steps picked by kind. The four slots hold untyped values that each
 * kind casts to its own types, so a caller must fill them in the layout that kind reads, or a
 * ClassCastException is thrown. Kinds 0, 1, 2 and 4 to 11 have their own branches; any other kind,
 * 3 included, runs the event loop in the else branch.
 */
internal class MultiStepSuspendLambdaPending(
    val kind: Int,
    var valueA: Any?,
    val valueB: Any?,
    var valueC: Any? = null,
    var valueD: Any? = null
) {
    /**
     * Only kinds 2, 4, 6, 7 and the else branch read the receiver, each as its own scope type.
     * Kinds 6, 7, 9 and 11 return the result of their work, and every other kind returns Unit.
     */
    suspend fun invokePending(receiver: Any?): Any? {
        when (kind) {
            0 -> {
                val mutex = valueC as Mutex
                val block = valueB as LifecycleSuspendBlock
                // The finally block releases the lock, so an exception or cancellation inside the
                // scoped block still frees the mutex for the next caller waiting on it.
                mutex.lock(null)
                try {
                    coroutineScope(ScopedBlock(block, 0))
                } finally {
                    mutex.unlock(null)
                }
                return Unit
            }
            1 -> {
                val vm = valueA as PlayerViewModel
                val diagnostics = valueB as LastPlaybackDiagnostics
                // A failed progress write stays inside this step, and the kind still returns Unit.
                try {
                    vm.playerSettingsDataStore.updatePlaybackProgress(diagnostics)
                } catch (e: Throwable) {
                    // failure is ignored here
                }
                return Unit
            }
            2 -> {
                val producer = receiver as StateProducerScope
                val lifecycle = valueC as Lifecycle
                val context = valueA as CoroutineContext
                val flow = valueB as Flow<*>
                // The collecting block is built with kind 3 from the context, flow and producer,
                // but it runs only while the lifecycle is not yet DESTROYED; on a destroyed
                // lifecycle nothing is collected.
                val collectBlock = LifecycleSuspendBlock(context, flow, producer, 3)
                if (lifecycle.currentState != Lifecycle.State.DESTROYED) {
                    coroutineScope(LifecycleSuspendBlock(lifecycle, collectBlock))
                }
                return Unit
            }
            4 -> {
                val scope = receiver as CoroutineScope
                val nav = valueA as BackStackEntry
                val seekState = valueC as SeekableState
                val fraction = seekState.fraction
                // When the seek state already shows nav, the fraction animates back to 0.
                // Otherwise the seek animation runs under the seek state's mutex, and only if a
                // transition exists.
                if (seekState.currentState.value != nav) {
                    val transition = seekState.transition
                    if (transition != null) {
                        MutatorSupport.mutate(seekState.mutex, SeekAnimationBlock(transition, seekState, nav))
                    }
                } else {
                    // The stored duration is divided by 1,000,000 to get milliseconds: 300,000,000
                    // gives 300, and with a fraction of 0.5 the tween below lasts 150 ms, so a
                    // smaller remaining fraction animates for less time.
                    val durationMillis = ((valueB as ThemeColors).durationState.value as Number).toLong() / 1000000
                    val start = fraction.floatValue
                    val spec = AnimationSpecs.tween((fraction.floatValue * durationMillis).toInt())
                    Animations.animate(
                        start,
                        0f,
                        animationSpec = spec,
                        block = SeekProgressCallback(scope, seekState, nav, 0)
                    )
                }
                return Unit
            }
            5 -> {
                val activity = valueD as MainActivity
                val dismissed = valueC as MutableState<Boolean?>
                val authState = valueA as MutableState<AuthState>
                val flag = valueB as MutableState<Boolean?>
                // Only an explicit false counts as not dismissed, so a null value skips the step.
                // The onboarding store is edited first, and the flag is set to true only after the
                // edit returns.
                if (dismissed.value == false && authState.value is AuthState.FullAccount) {
                    val store = activity.appOnboardingDataStore
                    DataStoreEdits.edit(store.dataStore, StoreUpdateBlock(12, store))
                    flag.value = true
                }
                return Unit
            }
            6 -> {
                val scope = receiver as CoroutineScope
                val items = valueC as Collection<ScrobbleProvider>
                val command = valueA as PlayerCommand
                val event = valueB as TrackingScrobbleEvent
                // One async per provider starts in the receiver scope, so the providers run side
                // by side; an empty collection gives an empty list.
                val deferred = items.map { provider ->
                    scope.async(block = ScrobbleBlock(provider, command, event, 8))
                }
                // awaitAll fails as soon as any provider fails, and null results are dropped from
                // the returned list.
                return deferred.awaitAll().filterNotNull()
            }
            7 -> {
                val scope = receiver as GestureScope
                // The pointer input block runs in a nested scope, so this step suspends until it
                // and all its children finish, then returns its result.
                return coroutineScope(
                    PointerInputBlock(
                        scope,
                        valueC as (Any?) -> Unit,
                        valueA as ControlState,
                        valueB as ControlPolicy,
                        9
                    )
                )
            }
            8 -> {
                val value = valueD
                val state = valueC as AnimationState<*>
                // No animation starts when the target already equals the new value. Otherwise
                // animateTo suspends until the animation ends, and the finished callback is read
                // from its state only then, so the callback that is current at the end is the one
                // called.
                if (value == state.targetState.value) return Unit
                val spec = (valueA as MutableState<*>).value as MotionSpec
                AnimationState.animateTo(state, value, spec)
                val onFinished = (valueB as MutableState<*>).value as ((Any?) -> Unit)?
                onFinished?.invoke(state.currentValue())
                return Unit
            }
            9 -> {
                val resolver = valueD as BellebexStreamResolver
                val stream = valueC as Stream
                return resolver.dispatchToProvider(stream, valueA as Int?, valueB as Int?)
            }
            10 -> {
                val vm = valueD as MetaDetailsViewModel
                val meta = valueC as Meta
                val map = valueA as Map<*, *>
                val set = valueB as Set<*>
                // The result of setting the excluded keys on meta goes straight to
                // updateNextToWatch.
                val next = vm.setExcludedKeys(meta, map as Map<String?, Int?>, set as Set<String?>)
                vm.updateNextToWatch(next)
                return Unit
            }
            11 -> {
                val service = (valueD as MetaDetailsViewModel).tmdbService
                val id = valueC as String
                val type = valueA as ContentType
                val language = (valueB as TmdbSettings).language
                return service.fetchMetadata(id, type, language)
            }
            else -> {
                val scope = receiver as CoroutineScope
                val item = valueB as LabeledItem
                try {
                    // Each pass reads the item's target before it suspends on the next event, then
                    // processes the pair. The loop ends when the scope stops being active or when
                    // receive throws.
                    while (scope.coroutineContext.isActive) {
                        val target = item.target
                        val event = item.events.receive()
                        LabeledItem.process(item, target, event)
                    }
                } finally {
                    // caseId is cleared in finally, so it is reset on normal exit, on cancellation
                    // and on failure alike.
                    item.caseId = null
                }
                return Unit
            }
        }
    }
}
