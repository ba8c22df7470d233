// Only a frame for kinds of app.flow.MultiCaseSuspendLambda (MultiCaseSuspendLambda.kt) moved aside unchanged: they
// need view models and blocks that are not in the build (see leftout.txt); the function and when lines around them
// are only a frame.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package app.flow

import android.content.Context
import blocks.DataStoreBlock
import blocks.PreferenceBlock
import blocks.ValueCollector
import catalog.CatalogItem
import catalog.CatalogRepository
import catalog.ToggleItemBlock
import com.sysalin.tv.core.server.BellebexFormatterSettings
import com.sysalin.tv.data.local.BellebexSettingsStore
import com.sysalin.tv.data.local.DisplaySettingsStore
import com.sysalin.tv.data.local.LayoutSettingsStore
import com.sysalin.tv.data.local.LocalEditBlock
import com.sysalin.tv.data.local.LocalSettingMode
import com.sysalin.tv.data.local.LocalSettingsStore
import com.sysalin.tv.domain.model.ContinueWatchingCardStyle
import com.sysalin.tv.domain.model.ContinueWatchingSortMode
import com.sysalin.tv.domain.model.DetailImdbRatingsVisibility
import com.sysalin.tv.domain.model.DiscoverLocation
import com.sysalin.tv.domain.model.EpisodeOptionsOverlayStyle
import com.sysalin.tv.domain.model.ExperienceMode
import com.sysalin.tv.domain.model.FocusedPosterTrailerPlaybackTarget
import com.sysalin.tv.domain.model.HomeImdbRatingsVisibility
import com.sysalin.tv.domain.model.HomeLayout
import com.sysalin.tv.domain.model.UserProfile
import app.async.AppHelpers
import events.ContextEventCollector
import g1.o1_2
import g1.z1_2
import app.ui.profile.ProfileViewModel
import settings.CatalogSettingsState
import settings.CatalogSettingsViewModel
import settings.CatalogsViewModel
import settings.DebridSettingsViewModel
import settings.ExperienceViewModel
import settings.LayoutSettingsViewModel
import settings.LocalSettingsViewModel
import settings.RecentItemsViewModel
import transforms.PairTransform
import writes.SettingsWriteBlock
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine

/**
 * Runs one step of the resumable block chosen by kind: state holds the point to resume from, and
 * result carries the outcome of the call that last suspended. Each branch sets state before a
 * suspending call that takes this lambda as its continuation. If the call returns
 * COROUTINE_SUSPENDED, the same function is entered again later with the new state. If it finishes
 * at once, control falls straight through to the next step.
 */
internal fun MultiCaseSuspendLambda.invokePending(result: Result<Any?>): Any? {
        // Each call's return is compared by identity with this marker to tell a suspension from an
        // immediate result.
        val suspended = COROUTINE_SUSPENDED
        when (kind) {
            // Kind 0 fades the controller's animation out, then hides the controller and runs the
            // Runnable passed as argument.
            0 -> {
                val controller = receiver as FadeController
                when (state) {
                    0 -> {
                        result.getOrThrow()
                        val animation = controller.animation
                        state = 1
                        // Animating by the negated current value brings the animation to 0; for
                        // example, from 0.8 it animates by -0.8.
                        if (animation.animateBy(0.0f - animation.value, this) == suspended) return suspended
                    }
                    1 -> {
                        // Rethrows a failure of the animation, so the controller stays visible and
                        // the Runnable does not run.
                        result.getOrThrow()
                    }
                    else -> error("call to 'resume' before 'invoke' with coroutine")
                }
                // The controller is hidden only after the animation has ended, whether it
                // completed at once or after a resume.
                controller.visibility.visible.value = false
                (argument as Runnable).run()
                return Unit
            }
            // Kind 2 makes the argument profile the active one and then refreshes sync.
            2 -> {
                val self = receiver as ProfileViewModel
                // isSwitching is held true across both suspending calls. It is cleared after
                // onProfileSwitched() runs on the success path, or when either call fails.
                val switching = self.isSwitching
                try {
                when (state) {
                    0 -> {
                        result.getOrThrow()
                        switching.value = true
                        val profileRepository = self.profileRepository
                        val profile = argument as UserProfile
                        state = 1
                        // When setActiveProfile finishes without suspending, control goes on to
                        // the refresh below in this same call.
                        if (profileRepository.setActiveProfile(profile, this) == suspended) return suspended
                        val syncCoordinator = self.syncCoordinator
                        state = 2
                        if (syncCoordinator.refresh(this) == suspended) return suspended
                    }
                    // Resumed after setActiveProfile: a failure there is rethrown into the catch
                    // below, and refresh is skipped.
                    1 -> {
                        result.getOrThrow()
                        val syncCoordinator = self.syncCoordinator
                        state = 2
                        if (syncCoordinator.refresh(this) == suspended) return suspended
                    }
                    2 -> {
                        result.getOrThrow()
                    }
                    else -> error("call to 'resume' before 'invoke' with coroutine")
                }
                } catch (e: Throwable) {
                    // The catch also covers the getOrThrow calls, so a failure delivered on resume
                    // clears isSwitching before it propagates.
                    switching.value = false
                    throw e
                }
                // Runs only after both calls succeed, before isSwitching is cleared.
                self.onProfileSwitched()
                switching.value = false
                return Unit
            }
            // Kind 3 collects the receiver flow into a ValueCollector built from the argument, and
            // completes when that flow ends.
            3 -> {
                when (state) {
                    0 -> {
                        result.getOrThrow()
                        val flow = receiver as Flow<Any?>
                        val collector = ValueCollector(argument as z1_2, 7)
                        state = 1
                        // The collect call is wrapped in a suspend block so it can be started with
                        // this lambda as its continuation.
                        val collect: suspend () -> Unit = { flow.collect(collector) }
                        if (collect.startCoroutineUninterceptedOrReturn(this) == suspended) return suspended
                    }
                    1 -> {
                        result.getOrThrow()
                    }
                    else -> error("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            // Kind 5 forwards each event of the view model's shared flow to a collector that holds
            // the argument Context.
            5 -> {
                when (state) {
                    0 -> {
                        result.getOrThrow()
                        val events = (receiver as DebridSettingsViewModel).events as SharedFlow<Any?>
                        val collector = ContextEventCollector(argument as Context, 1)
                        state = 1
                        val collect: suspend () -> Unit = { events.collect(collector) }
                        if (collect.startCoroutineUninterceptedOrReturn(this) == suspended) {
                            return suspended
                        }
                    }
                    1 -> {
                        result.getOrThrow()
                    }
                    else -> error("call to 'resume' before 'invoke' with coroutine")
                }
                // This point follows a collect on a SharedFlow, which has return type Nothing, so
                // it throws rather than returning a value.
                throw KotlinNothingValueException()
            }
            // Kind 8 passes the argument mode to the view model's setMode and finishes once that
            // call completes.
            8 -> {
                val self = receiver as LocalSettingsViewModel
                val value = argument as LocalSettingMode
                when (state) {
                    0 -> {
                        result.getOrThrow()
                        state = 1
                        if (self.setMode(value, this) == suspended) return suspended
                    }
                    1 -> {
                        result.getOrThrow()
                    }
                    else -> error("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            // Kind 20 pairs each change of the catalog settings with the current catalog list and
            // runs a PreferenceBlock on the latest pair.
            20 -> {
                val self = receiver as CatalogsViewModel
                when (state) {
                    0 -> {
                        result.getOrThrow()
                        val combinedSettings = combine(
                            self.settings.changes,
                            (argument as CatalogRepository).catalogs,
                            PairTransform(3, 3, null) as suspend (Any?, Any?) -> Any?
                        )
                        val action = PreferenceBlock(27, self, null) as suspend (Any?) -> Unit
                        state = 1
                        // collectLatest cancels a PreferenceBlock that is still running when a
                        // newer pair arrives, so only the newest pair is handled to the end.
                        val collect: suspend () -> Unit = { combinedSettings.collectLatest(action) }
                        if (collect.startCoroutineUninterceptedOrReturn(this) == suspended) return suspended
                    }
                    1 -> {
                        result.getOrThrow()
                    }
                    else -> error("call to 'resume' before 'invoke' with coroutine")
                }
                // Reached only when the combined flow ends, which needs both source flows to
                // complete.
                return Unit
            }
            // Kind 21 flips the enabled flag of the argument item in one database transaction and
            // reports the outcome in uiState.
            21 -> {
                val self = receiver as CatalogSettingsViewModel
                val item = argument as CatalogItem
                // The state check and the first getOrThrow sit outside the try, so an invalid
                // state or a failure passed in before the start does not become a message.
                if (state != 0 && state != 1) error("call to 'resume' before 'invoke' with coroutine")
                if (state == 0) result.getOrThrow()
                val message = try {
                    when (state) {
                        0 -> {
                            val repository = self.repository
                            val itemId = item.id
                            // The new value is the inverse of the item's current one: an enabled
                            // item is written as disabled.
                            val enabled = !item.enabled
                            state = 1
                            val database = repository.database
                            val dao = database.dao()
                            // The transaction takes this lambda as its continuation; if it
                            // suspends, the next entry has state 1 and reaches the getOrThrow
                            // below.
                            if (database.withTransaction(
                                    dao,
                                    ToggleItemBlock(itemId, enabled, repository, dao, null),
                                    this
                                ) == suspended
                            ) return suspended
                        }
                        else -> {
                            // A failure of the transaction is rethrown here, inside the try, so it
                            // becomes the error message.
                            result.getOrThrow()
                        }
                    }
                    // A null message means the toggle succeeded.
                    null
                } catch (e3: CancellationException) {
                    // Cancellation is rethrown before the general Exception catch, so a cancelled
                    // coroutine is not shown as an error.
                    throw e3
                } catch (e: Exception) {
                    CatalogSettingsViewModel.errorMessage(self, e)
                }
                // Set on both paths: message is null after a success and holds the text from
                // errorMessage after a failure.
                self.uiState.value = CatalogSettingsState(null, message, 1)
                return Unit
            }
            // Kind 25 runs the same setMode step as kind 8 with the argument mode.
            25 -> {
                val self = receiver as LocalSettingsViewModel
                val value = argument as LocalSettingMode
                when (state) {
                    0 -> {
                        result.getOrThrow()
                        state = 1
                        if (self.setMode(value, this) == suspended) return suspended
                    }
                    1 -> {
                        result.getOrThrow()
                    }
                    else -> error("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
        }
}
