/*
 * Runs one of several small suspend-lambda bodies chosen by caseIndex, using capture as the object
 * acted on and argument as the fixed input. Most bodies edit a MutablePreferences by setting a
 * flag or removing keys; the others call a list callback, apply a playback mode, push settings
 * into a view model's state flow, or request focus. A call to invoke goes through create, which
 * builds a fresh instance for the same case, and then runs invokeSuspend once on that instance. No
 * body suspends, so each finishes in that one call and returns Unit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")

package app.sync

import androidx.compose.ui.focus.FocusRequester
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import app.player.MediaPlayback
import app.player.OriginalMode
import app.settings.BellebexSettingsState
import app.settings.BellebexSettingsViewModel
import app.settings.PrivaViaUiState
import app.settings.PrivaViaViewModel
import com.sysalin.tv.data.local.SearchHistoryDataStore
import com.sysalin.tv.data.local.AuthQrPreferences
import com.sysalin.tv.data.local.DiscoverKeys
import com.sysalin.tv.data.local.ProfileSettingsFlows
import com.sysalin.tv.data.local.WatchedItemsPreferences
import com.sysalin.tv.domain.model.BellebexSettings
import com.sysalin.tv.domain.model.DiscoverLocation
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * Suspend lambda bodies that share one class; [caseIndex] picks the body,
 * [capture] and [argument] hold the values it works on.
 */
@Suppress("UNCHECKED_CAST", "UNUSED_VARIABLE")
class CollectorLambda(
    val caseIndex: Int,
    var capture: Any?,
    val argument: Any?,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion),
    Function2<Any?, Any?, Any?> {
    /**
     * Cases 0 and 5 keep this instance's capture and ignore value; every other case takes value as
     * the new capture, so the editor, settings or state arrives as the first parameter of invoke.
     * Casting argument here makes a wrong type fail when the instance is created, before any body
     * runs.
     */
    override fun create(
        value: Any?,
        completion: Continuation<*>,
    ): Continuation<Unit> =
        when (caseIndex) {
            0 -> CollectorLambda(0, capture, argument as List<*>, completion as Continuation<Any?>?)
            5 -> CollectorLambda(5, capture, argument as OriginalMode, completion as Continuation<Any?>?)
            12 -> CollectorLambda(12, value, argument as AuthQrPreferences, completion as Continuation<Any?>?)
            13 -> CollectorLambda(13, value, argument as ProfileSettingsFlows, completion as Continuation<Any?>?)
            14 -> CollectorLambda(14, value, argument as DiscoverLocation, completion as Continuation<Any?>?)
            16 -> CollectorLambda(16, value, argument as SearchHistoryDataStore, completion as Continuation<Any?>?)
            18 -> CollectorLambda(18, value, argument as Preferences.Key<*>, completion as Continuation<Any?>?)
            20 -> CollectorLambda(20, value, argument as WatchedItemsPreferences, completion as Continuation<Any?>?)
            25 -> CollectorLambda(25, value, argument as BellebexSettingsViewModel, completion as Continuation<Any?>?)
            26 -> CollectorLambda(26, value, argument as FocusRequester, completion as Continuation<Any?>?)
            27 -> CollectorLambda(27, value, argument as PrivaViaViewModel, completion as Continuation<Any?>?)
            // The other cases stand in left-out CollectorLambdaPending.kt.
            else -> TODO("CollectorLambda case $caseIndex: see CollectorLambdaPending.kt")
        }
    /**
     * p2 must be the Continuation; the value of invokeSuspend is returned directly, which is Unit
     * for every shown body.
     */
    override fun invoke(p1: Any?,
        p2: Any?,
    ): Any? =
        (create(p1, p2 as Continuation<*>) as CollectorLambda).invokeSuspend(Result.success(Unit))
    /**
     * The result parameter is never read, because no body resumes after a suspension.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? =
        when (caseIndex) {
        // capture is a callback that takes the list; its own return value is dropped.
        0 -> {
            (capture as Function1<List<*>, Any?>).invoke(argument as List<*>)
            Unit
        }
        5 -> {
            (capture as MediaPlayback).applyMode(argument as OriginalMode)
            Unit
        }
        // Sets flagKey to true on the preferences passed in as capture.
        12 -> {
            val editor = capture as MutablePreferences
            editor[(argument as AuthQrPreferences).flagKey] = true
            Unit
        }
        13 -> {
            val editor = capture as MutablePreferences
            // The flag is the store's addon-setup-skipped key (its one Boolean key), which
            // ProfileSettingsFlows declares under that name.
            editor[(argument as ProfileSettingsFlows).addonSetupSkippedKey] = true
            Unit
        }
        // The location's enum name is stored as a string. For OFF, only discoverLocation becomes
        // "OFF" and the last non-OFF entry keeps its earlier value; any other location writes the
        // same name to both keys.
        14 -> {
            val editor = capture as MutablePreferences
            val location = argument as DiscoverLocation
            // DiscoverKeys names the three keys discoverLocation,
            // lastNonOffDiscoverLocation and searchDiscoverEnabled (the legacy on/off flag).
            val settingsLocationKey = DiscoverKeys.discoverLocation
            editor[settingsLocationKey] = location.name
            // Skipping OFF keeps the previous real choice stored, so it can be read back after
            // discovery is switched off.
            if (location != DiscoverLocation.OFF) {
                editor[DiscoverKeys.lastNonOffDiscoverLocation] = location.name
            }
            // Runs on every call, so the old flag is cleared as soon as a location has been
            // written.
            editor.remove(DiscoverKeys.searchDiscoverEnabled)
            Unit
        }
        16 -> {
            val editor = capture as MutablePreferences
            editor.remove((argument as SearchHistoryDataStore).addonsKey)
            Unit
        }
        // Removes whichever key it is given, of any value type.
        18 -> {
            val editor = capture as MutablePreferences
            editor.remove(argument as Preferences.Key<*>)
            Unit
        }
        // Clears the item list, the pending entries and the last-sync value in the same edit.
        20 -> {
            val editor = capture as MutablePreferences
            val prefs = argument as WatchedItemsPreferences
            editor.remove(prefs.itemsKey)
            editor.remove(prefs.pendingKey)
            editor.remove(prefs.lastSyncKey)
            Unit
        }
        // Copies the sixteen listed settings fields into the current state, and any field not
        // listed keeps its value. If compareAndSet fails because another writer changed the state
        // between the read and the write, the loop reads again and rebuilds the copy, so that
        // concurrent change is kept rather than overwritten.
        25 -> {
            val healthPrefs = capture as BellebexSettings
            val bellebexFlow = (argument as BellebexSettingsViewModel).uiState
            var value: BellebexSettingsState
            do {
                value = bellebexFlow.value
            } while (!bellebexFlow.compareAndSet(value, value.copy(
                enabled = healthPrefs.enabled,
                welveLixEnabled = healthPrefs.welveLixEnabled,
                torboxApiKey = healthPrefs.torboxApiKey,
                premiumizeApiKey = healthPrefs.premiumizeApiKey,
                realBellebexApiKey = healthPrefs.realBellebexApiKey,
                preferredResolverProviderId = healthPrefs.preferredResolverProviderId,
                instantPlaybackPreparationLimit = healthPrefs.instantPlaybackPreparationLimit,
                streamMaxResults = healthPrefs.streamMaxResults,
                streamSortMode = healthPrefs.streamSortMode,
                streamMinimumQuality = healthPrefs.streamMinimumQuality,
                streamDolbyVisionFilter = healthPrefs.streamDolbyVisionFilter,
                streamHdrFilter = healthPrefs.streamHdrFilter,
                streamCodecFilter = healthPrefs.streamCodecFilter,
                streamPreferences = healthPrefs.streamPreferences,
                streamNameTemplate = healthPrefs.streamNameTemplate,
                streamDescriptionTemplate = healthPrefs.streamDescriptionTemplate,
            )))
            Unit
        }
        // runCatching swallows any exception from requestFocus, for example when the requester is
        // not yet attached, and the lambda still finishes with Unit.
        26 -> {
            val p = argument as FocusRequester
            runCatching {
                p.requestFocus()
            }
            Unit
        }
        // Replaces the whole state by plain assignment, with no merge and no retry, unlike case
        // 25.
        27 -> {
            val privaviaState = capture as PrivaViaUiState
            (argument as PrivaViaViewModel).uiState.value = privaviaState
            Unit
        }
        // The other cases stand in left-out CollectorLambdaPending.kt.
        else -> TODO("CollectorLambda case $caseIndex: see CollectorLambdaPending.kt")
    }

    /**
     * Leaves capture null, for cases whose create supplies it from value.
     */
    constructor(
        caseIndex: Int,
        argument: Any?,
        completion: Continuation<Any?>?,
    ) : this(caseIndex, null, argument, completion)
}
