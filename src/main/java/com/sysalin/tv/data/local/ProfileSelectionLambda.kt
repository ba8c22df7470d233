/*
 * Runs one of three suspendable actions chosen by kind, reading the untyped source, callback and
 * fallback as different types in each branch. Kind 0 collects a store's per-profile flow. Kind 1
 * resets profile data and reports success or failure. Any other kind handles a press gated by a
 * CounterState and two ValueHolders. The arguments must match the types their branch casts them
 * to.
 */
package com.sysalin.tv.data.local

import android.util.Log
import app.dispatch.ActionLambda
import flow.Utils
import home.posterStateKey
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay
import app.ui.profile.ProfileViewModel
import state.CounterState
import state.ValueHolder

class ProfileSelectionLambda(
    private val profileId: Int,
    private val kind: Int,
    private val source: Any?,
    private val callback: Any?,
    private val fallback: Any?,
) {
    /**
     * Builds a kind-2 action with profileId 0, passing the tracker as source, suppressClick as
     * callback and onPress as fallback.
     */
    constructor(
        sourceFocusTracker: CounterState,
        suppressClick: ValueHolder<Any?>,
        onPress: ValueHolder<Any?>,
    ) : this(0, 2, sourceFocusTracker, suppressClick, onPress)

    suspend operator fun invoke() {
        when (kind) {
            0 -> {
                val store = source as WatchedSeriesStateHolder
                val current = WatchedSeriesStateHolder.stateKey
                val updated = store.flowForProfile(profileId)
                // callback must be a Set and fallback a Map for these casts.
                Utils.collectFlow(updated, PreferenceEditLambda(
                    callback as Set<*>,
                    store,
                    fallback as Map<*, *>,
                    null,
                    2,
                ))
            }

            1 -> {
                val viewModel = source as ProfileViewModel
                try {
                    viewModel.profileRepository.resetProfileData(profileId)
                    (callback as () -> Unit).invoke()
                } catch (ex: CancellationException) {
                    // Caught before the generic handler, because CancellationException is also an
                    // Exception. Cancellation must not log a failure or run fallback.
                    throw ex
                } catch (ex: Exception) {
                    Log.e("ProfileSelectionVM", "Failed to select profile", ex)
                    (fallback as ActionLambda).invoke()
                } finally {
                    // Runs after success, failure or cancellation, so the flag is always cleared.
                    viewModel.isSelectingProfile = false
                }
            }

            else -> {
                val suppressClick = callback as ValueHolder<Any?>
                val sourceFocusTracker = source as CounterState
                val suppressClickEvent = posterStateKey
                // Continues only if the tracker is nonzero and suppressClick holds true. For
                // example, a tracker at 3 with suppressClick true goes on to call onPress.
                if (sourceFocusTracker.currentValue() == 0 || !(suppressClick.value as Boolean)) return
                ((fallback as ValueHolder<Any?>).value as () -> Unit).invoke()
                val pressId = sourceFocusTracker.currentValue()
                delay(140L)
                if ((suppressClick.value as Boolean) && sourceFocusTracker.currentValue() == pressId) {
                    // the press is still current after the delay; nothing else follows
                }
            }
        }
    }
}
