/*
 * Packs several small suspend lambdas into one SuspendLambda, and kind chooses which body runs.
 * Most bodies write one setting; one toggles a scraper and one raises a flag for a short pause.
 * invoke calls create to get a fresh instance at state 0, then drives invokeSuspend. Before each
 * step that may suspend, a body stores the next state and passes this instance as that step's
 * continuation, so a resume re-enters invokeSuspend in the branch after the step. receiver holds
 * the view model or store, and argument holds the value to write. For kinds 22 to 27, the receiver
 * is instead the lambda's first parameter.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package app.flow

import androidx.compose.runtime.MutableState
import androidx.datastore.preferences.core.edit
import app.async.AppHelpers
import com.sysalin.tv.core.server.BellebexFormatterSettings
import com.sysalin.tv.data.local.BellebexRepository
import com.sysalin.tv.data.local.DisplaySettingsStore
import com.sysalin.tv.data.local.LayoutSettingsStore
import com.sysalin.tv.data.local.LocalEditBlock
import com.sysalin.tv.domain.model.ContinueWatchingCardStyle
import com.sysalin.tv.domain.model.ContinueWatchingSortMode
import com.sysalin.tv.domain.model.DetailImdbRatingsVisibility
import com.sysalin.tv.domain.model.DiscoverLocation
import com.sysalin.tv.domain.model.EpisodeOptionsOverlayStyle
import com.sysalin.tv.domain.model.ExperienceMode
import com.sysalin.tv.domain.model.FocusedPosterTrailerPlaybackTarget
import com.sysalin.tv.domain.model.HomeImdbRatingsVisibility
import com.sysalin.tv.domain.model.HomeLayout
import g1.o1_2
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.delay
import org.json.JSONArray
import scrapers.ScraperEntry
import scrapers.ScrapersViewModel
import settings.DebridSettingsViewModel
import settings.ExperienceViewModel
import settings.LayoutSettingsViewModel
import settings.LocalSettingsViewModel
import settings.RecentItemsViewModel
import writes.SettingsWriteBlock

// Several suspend lambda bodies share this class; [kind] selects the body that runs.
class MultiCaseSuspendLambda(
    val kind: Int,
    receiver: Any?,
    val argument: Any?,
    continuation: Continuation<Any?>?,
) : SuspendLambda(2, continuation), Function2<Any?, Any?, Any?> {
    /**
     * Resume label. A fresh instance starts at 0. Each body sets it to the branch it should resume
     * in before starting a step that may suspend. Kind 6 is the only body that also uses 2. Any
     * value a body does not expect throws the resume-before-invoke error.
     */
    var state = 0
    /**
     * It is mutable because create replaces it for kinds 22 to 27. For every other kind it is
     * copied unchanged into each new instance.
     */
    var receiver: Any? = receiver

    // Kinds 22..27 receive their receiver as the lambda's parameter in create().
    constructor(value: Enum<*>, continuation: Continuation<Any?>?, kind: Int) : this(kind, null, value, continuation)

    /**
     * Builds the instance that actually runs, so the template object never holds run state.
     * Example: a kind 24 template made with an enum and invoked with a view model vm yields a kind
     * 24 copy whose receiver is vm and whose argument is the enum. Other kinds from 0 to 28 ignore
     * value and copy receiver and argument. Any other kind, such as 35 or -1, becomes kind 29.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val continuation = completion as Continuation<Any?>
        return when (kind) {
            in 22..27 -> {
                // The secondary constructor casts argument to Enum, so these kinds fail here with
                // a ClassCastException if they were built with a non-enum argument.
                val lambda = MultiCaseSuspendLambda(argument as Enum<*>, continuation, kind)
                lambda.receiver = value
                lambda
            }
            in 0..28 -> MultiCaseSuspendLambda(kind, receiver, argument, continuation)
            else -> MultiCaseSuspendLambda(29, receiver, argument, continuation)
        }
    }

    /** A suspend call in its lowered form: runs [block] in this lambda's continuation; COROUTINE_SUSPENDED while it suspends. */
    private fun awaitStep(block: suspend () -> Any?): Any? = block.startCoroutineUninterceptedOrReturn(this)

    /**
     * Each call makes a new instance through create and runs it from state 0, so one lambda object
     * can be invoked repeatedly without runs sharing a resume label. completion must be a
     * Continuation, or the cast throws.
     */
    override fun invoke(value: Any?, completion: Any?): Any? {
        return (create(value, completion as Continuation<*>) as MultiCaseSuspendLambda).invokeSuspend(Result.success(Unit))
    }

    /**
     * The first call comes from invoke with a successful Unit result. Later calls come from a
     * resumed step and carry its outcome. Each resume branch checks that outcome with getOrThrow,
     * so a failed write surfaces as an exception thrown from this lambda.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // Held in a local so every early-return check compares against the same marker object.
        val suspended = COROUTINE_SUSPENDED
        when (kind) {
            // Kinds 0, 2, 3, 5, 8, 20, 21 and 25 stand in left-out MultiCaseSuspendLambdaPending.kt: their view models
            // (fade controller, profile switch, debrid settings, catalog settings) are not in the build.
            0, 2, 3, 5, 8, 20, 21, 25 -> TODO("MultiCaseSuspendLambda kind $kind: see MultiCaseSuspendLambdaPending.kt")
            // The scrapers view model is app.dialogs.PluginViewModel, and the scraper its confirmed PendingScraperEnable.
            1 -> {
                when (state) {
                    0 -> {
                        // On first entry the result is the success value supplied by invoke, so
                        // this only throws when the lambda is started with a failure.
                        result.getOrThrow()
                        val pluginManager = (receiver as ScrapersViewModel).pluginManager
                        val scraperId = (argument as ScraperEntry).id
                        // Set before the call because a resume re-enters this method; with state
                        // still 0, it would start the toggle a second time.
                        state = 1
                        // toggleScraper is handed this instance as its continuation. When it
                        // returns the marker, its later completion calls invokeSuspend with state
                        // 1, where only a failure is rethrown and any returned value is dropped.
                        if (pluginManager.toggleScraper(scraperId, true, this) == suspended) return suspended
                    }
                    1 -> {
                        result.getOrThrow()
                    }
                    else -> error("call to 'resume' before 'invoke' with coroutine")
                }
                // Reached both when the toggle finished without suspending and after a resume, so
                // the lambda's own result is always Unit.
                return Unit
            }
            4 -> {
                val self = receiver as RecentItemsViewModel
                // The cast is outside the state switch, so it runs again on resume; the list is
                // only read in state 0.
                val items = argument as List<*>
                when (state) {
                    0 -> {
                        result.getOrThrow()
                        val store = self.store
                        state = 1
                        // The whole write runs inside the store's context. The lambda finishes
                        // only once that call completes.
                        // At most three distinct catalogs are kept, as one JSON array.
                        val keys = JSONArray(items.distinct().take(3)).toString()
                        // Worked example: items a, b, a, c, d become a, b, c, d after distinct,
                        // then a, b, c after take, stored as ["a","b","c"]. An empty list stores
                        // []. The string is built before the step, so the edit block only assigns
                        // it.
                        if (awaitStep { store.getAmbientModeSettings().edit { it[store.ambientCatalogKeysKey] = keys } } == suspended) return suspended
                    }
                    1 -> {
                        result.getOrThrow()
                    }
                    else -> error("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            // The debrid view model's store is its repository; the formatter's two writes are its keys' edits.
            6 -> {
                // Both values are recast on every entry, including resumes, since the body keeps
                // no locals across a suspension.
                val store = (receiver as DebridSettingsViewModel).store
                val formatterSettings = argument as BellebexFormatterSettings
                when (state) {
                    0 -> {
                        result.getOrThrow()
                        val nameTemplate = formatterSettings.nameTemplate
                        val descriptionTemplate = formatterSettings.descriptionTemplate
                        state = 1
                        // Both templates go into one DataStore edit, so they are committed
                        // together. If that edit fails, state 1 rethrows, and the stream
                        // preferences below are never written.
                        if (awaitStep {
                                BellebexRepository.dataStoreOf(store).edit {
                                    it[store.streamNameTemplateKey] = nameTemplate
                                    it[store.streamDescriptionTemplateKey] = descriptionTemplate
                                }
                            } == suspended
                        ) return suspended
                    }
                    1 -> {
                        result.getOrThrow()
                    }
                    // Resume point for the second write. Returning here ends the lambda without
                    // running the template edit again.
                    2 -> {
                        result.getOrThrow()
                        return Unit
                    }
                    else -> error("call to 'resume' before 'invoke' with coroutine")
                }

                // Reached either straight from state 0 when the template edit did not suspend, or
                // from state 1 after it resumed. Either way, the preferences write only starts
                // once the template write has completed.
                val streamSettings = formatterSettings.streamPreferences
                // Returning the write's result directly makes this lambda suspend exactly when the
                // second write suspends.
                state = 2
                return if (awaitStep { store.setStreamPreferences(streamSettings) } == suspended) suspended else Unit
            }
            7 -> {
                val self = receiver as DebridSettingsViewModel
                val key = argument as String
                when (state) {
                    0 -> {
                        result.getOrThrow()
                        val store = self.store
                        state = 1
                        // saveKey is given this instance as its continuation. If it returns the
                        // marker, its completion later resumes this body in state 1.
                        if (store.saveKey(key, "", this) == suspended) return suspended
                    }
                    1 -> {
                        result.getOrThrow()
                    }
                    else -> error("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            9 -> {
                val self = receiver as ExperienceViewModel
                val mode = argument as ExperienceMode
                when (state) {
                    0 -> {
                        result.getOrThrow()
                        val repository = self.repository
                        state = 1
                        // The active profile id is read when the write starts, not when the lambda
                        // was built, and then narrowed with toInt; a Long 7 becomes 7. A null or
                        // non-numeric value fails this cast before any write starts.
                        val profileId = repository.profiles.activeProfileId.value as Number
                        // The write runs in the context chosen for that profile id and the name
                        // experience_settings. SettingsWriteBlock kind 18 carries the repository
                        // and the mode. This instance is the continuation that runIn completes if
                        // it suspends.
                        if (AppHelpers.runIn(
                                repository.stores.contextFor(profileId.toInt(), "experience_settings"),
                                SettingsWriteBlock(18, repository, mode, null),
                                this
                            ) == suspended
                        ) return suspended
                    }
                    1 -> {
                        result.getOrThrow()
                    }
                    else -> error("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            10 -> {
                val self = receiver as LayoutSettingsViewModel
                val layout = argument as HomeLayout
                when (state) {
                    0 -> {
                        result.getOrThrow()
                        val layoutStore = self.layoutStore
                        // Only this kind goes through runIn, using SettingsWriteBlock kind 27 on
                        // the layout store's context. Kinds 11 to 17 each call one store setter
                        // through awaitStep instead.
                        state = 1
                        // Kinds 10 to 17 share this shape: each writes one layout choice through
                        // the layout store's context, and they differ only in the block and value.
                        // The IMDb ratings visibilities (13, 17) go to the badge-settings store, where the settings page reads them.
                        if (AppHelpers.runIn(LayoutSettingsStore.contextOf(layoutStore), SettingsWriteBlock(27, layoutStore, layout, null), this) == suspended) return suspended
                    }
                    1 -> {
                        result.getOrThrow()
                    }
                    else -> error("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            11 -> {
                val self = receiver as LayoutSettingsViewModel
                // Each of kinds 10 to 17 casts argument to its own enum type, so pairing a kind
                // with the wrong value, such as a HomeLayout given to kind 11, throws a
                // ClassCastException before any write.
                val cardStyle = argument as ContinueWatchingCardStyle
                when (state) {
                    0 -> {
                        result.getOrThrow()
                        val layoutStore = self.layoutStore
                        state = 1
                        // awaitStep starts the setter with this instance as its completion. The
                        // setter's eventual result therefore re-enters invokeSuspend in state 1,
                        // just as a direct suspend call would.
                        if (awaitStep { layoutStore.setContinueWatchingCardStyle(cardStyle) } == suspended) return suspended
                    }
                    1 -> {
                        result.getOrThrow()
                    }
                    else -> error("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            12 -> {
                val self = receiver as LayoutSettingsViewModel
                val sortMode = argument as ContinueWatchingSortMode
                when (state) {
                    0 -> {
                        result.getOrThrow()
                        val layoutStore = self.layoutStore
                        state = 1
                        if (awaitStep { layoutStore.setContinueWatchingSortMode(sortMode) } == suspended) return suspended
                    }
                    1 -> {
                        result.getOrThrow()
                    }
                    else -> error("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            13 -> {
                val self = receiver as LayoutSettingsViewModel
                val visibility = argument as DetailImdbRatingsVisibility
                when (state) {
                    0 -> {
                        result.getOrThrow()
                        val layoutStore = self.layoutStore
                        state = 1
                        if (awaitStep { self.streamBadgeSettingsDataStore.setDetailImdbRatingsVisibility(visibility) } == suspended) return suspended
                    }
                    1 -> {
                        result.getOrThrow()
                    }
                    else -> error("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            14 -> {
                val self = receiver as LayoutSettingsViewModel
                val location = argument as DiscoverLocation
                when (state) {
                    0 -> {
                        result.getOrThrow()
                        val layoutStore = self.layoutStore
                        state = 1
                        if (awaitStep { layoutStore.setDiscoverLocation(location) } == suspended) return suspended
                    }
                    1 -> {
                        result.getOrThrow()
                    }
                    else -> error("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            15 -> {
                val self = receiver as LayoutSettingsViewModel
                val overlayStyle = argument as EpisodeOptionsOverlayStyle
                when (state) {
                    0 -> {
                        result.getOrThrow()
                        val layoutStore = self.layoutStore
                        state = 1
                        if (awaitStep { layoutStore.setEpisodeOptionsOverlayStyle(overlayStyle) } == suspended) return suspended
                    }
                    1 -> {
                        result.getOrThrow()
                    }
                    else -> error("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            16 -> {
                val self = receiver as LayoutSettingsViewModel
                val playbackTarget = argument as FocusedPosterTrailerPlaybackTarget
                when (state) {
                    0 -> {
                        result.getOrThrow()
                        val layoutStore = self.layoutStore
                        state = 1
                        if (awaitStep { layoutStore.setFocusedPosterBackdropTrailerPlaybackTarget(playbackTarget) } == suspended) return suspended
                    }
                    1 -> {
                        result.getOrThrow()
                    }
                    else -> error("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            17 -> {
                val self = receiver as LayoutSettingsViewModel
                val visibility = argument as HomeImdbRatingsVisibility
                when (state) {
                    0 -> {
                        result.getOrThrow()
                        val layoutStore = self.layoutStore
                        state = 1
                        if (awaitStep { self.streamBadgeSettingsDataStore.setHomeImdbRatingsVisibility(visibility) } == suspended) return suspended
                    }
                    1 -> {
                        result.getOrThrow()
                    }
                    else -> error("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            18 -> {
                val self = receiver as LayoutSettingsViewModel
                when (state) {
                    0 -> {
                        result.getOrThrow()
                        val displayStore = self.displayStore
                        state = 1
                        // LocalEditBlock kind 22 receives the display store first and the value
                        // second. argument is not cast here, so its type is only checked inside
                        // that block.
                        if (AppHelpers.runIn(DisplaySettingsStore.contextOf(displayStore), LocalEditBlock(22, displayStore, argument, null), this) == suspended) return suspended
                    }
                    1 -> {
                        result.getOrThrow()
                    }
                    else -> error("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            19 -> {
                val self = receiver as LayoutSettingsViewModel
                when (state) {
                    0 -> {
                        result.getOrThrow()
                        val displayStore = self.displayStore
                        state = 1
                        // Same write path as kind 18, but LocalEditBlock kind 21 takes the value
                        // first and the display store second.
                        if (AppHelpers.runIn(DisplaySettingsStore.contextOf(displayStore), LocalEditBlock(21, argument, displayStore, null), this) == suspended) return suspended
                    }
                    1 -> {
                        result.getOrThrow()
                    }
                    else -> error("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            22 -> {
                // Here receiver is the value passed to invoke, installed by create, and argument
                // is the enum given to the secondary constructor.
                val self = receiver as LocalSettingsViewModel
                when (state) {
                    0 -> {
                        result.getOrThrow()
                        val store = self.store
                        state = 1
                        var outcome = AppHelpers.runIn(store.dataStore, LocalEditBlock(1, store, argument, null), this)
                        // Any result runIn returns without suspending is replaced by Unit. Only
                        // the marker decides whether to return early, and the write's own return
                        // value never leaves this body.
                        if (outcome != suspended) outcome = Unit
                        if (outcome == suspended) return suspended
                    }
                    1 -> {
                        result.getOrThrow()
                    }
                    else -> error("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            23 -> {
                val self = receiver as LocalSettingsViewModel
                when (state) {
                    0 -> {
                        result.getOrThrow()
                        val store = self.store
                        state = 1
                        // Kinds 22 to 27 differ only in the LocalEditBlock kind they pass: 22 uses
                        // 1, 23 uses 2, 24 uses 10, 26 uses 13 and 27 uses 9. Each uses the same
                        // store and enum value, run on store.dataStore.
                        var outcome = AppHelpers.runIn(store.dataStore, LocalEditBlock(2, store, argument, null), this)
                        if (outcome != suspended) outcome = Unit
                        if (outcome == suspended) return suspended
                    }
                    1 -> {
                        result.getOrThrow()
                    }
                    else -> error("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            24 -> {
                val self = receiver as LocalSettingsViewModel
                when (state) {
                    0 -> {
                        result.getOrThrow()
                        val store = self.store
                        state = 1
                        var outcome = AppHelpers.runIn(store.dataStore, LocalEditBlock(10, store, argument, null), this)
                        if (outcome != suspended) outcome = Unit
                        if (outcome == suspended) return suspended
                    }
                    1 -> {
                        result.getOrThrow()
                    }
                    else -> error("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            26 -> {
                val self = receiver as LocalSettingsViewModel
                when (state) {
                    0 -> {
                        result.getOrThrow()
                        val store = self.store
                        state = 1
                        var outcome = AppHelpers.runIn(store.dataStore, LocalEditBlock(13, store, argument, null), this)
                        if (outcome != suspended) outcome = Unit
                        if (outcome == suspended) return suspended
                    }
                    1 -> {
                        result.getOrThrow()
                    }
                    else -> error("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            27 -> {
                val self = receiver as LocalSettingsViewModel
                when (state) {
                    0 -> {
                        result.getOrThrow()
                        val store = self.store
                        state = 1
                        var outcome = AppHelpers.runIn(store.dataStore, LocalEditBlock(9, store, argument, null), this)
                        if (outcome != suspended) outcome = Unit
                        if (outcome == suspended) return suspended
                    }
                    1 -> {
                        result.getOrThrow()
                    }
                    else -> error("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            28 -> {
                val flag = argument as MutableState<Boolean>
                when (state) {
                    0 -> {
                        result.getOrThrow()
                        // When h() on the receiver returns 0, the body ends at once and the flag
                        // is never set.
                        if ((receiver as o1_2).h() == 0) {
                            return Unit
                        }
                        // Raised before the pause, so observers of the MutableState see true for
                        // the whole wait.
                        flag.value = true
                        state = 1
                        val pause: suspend () -> Unit = { delay(2200L) }
                        // delay suspends through this instance for 2200 milliseconds. On resume,
                        // state 1 falls through to the final return, which clears the flag.
                        if (pause.startCoroutineUninterceptedOrReturn(this) == suspended) return suspended
                    }
                    1 -> {
                        result.getOrThrow()
                    }
                    else -> error("call to 'resume' before 'invoke' with coroutine")
                }
                // The flag is cleared before Unit is returned, so state 1 always ends with the
                // flag back at false.
                return Unit.also { flag.value = false }
            }
            else -> {
                when (state) {
                    0 -> {
                        result.getOrThrow()
                        // For kind 29, receiver holds a suspend function in its lowered form,
                        // taking a LocalSettingsViewModel and a continuation. The cast only checks
                        // that it is a two-argument function; the parameter types are not checked
                        // until the call.
                        val block = receiver as (LocalSettingsViewModel, Continuation<Unit>) -> Any?
                        val value = argument as LocalSettingsViewModel
                        state = 1
                        // Passing this instance as the continuation means that, if the function
                        // suspends, its completion resumes this body in state 1.
                        if (block.invoke(value, this) == suspended) return suspended
                    }
                    1 -> {
                        result.getOrThrow()
                    }
                    else -> error("call to 'resume' before 'invoke' with coroutine")
                }
                // Returns Unit whether the function finished directly or after a resume; its own
                // result is never passed on.
                return Unit
            }
        }
    }
}
