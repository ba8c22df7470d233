/*
 * Runs a single long-running task for a HomeViewModel, picked by the integer fixed at
 * construction. Most branches attach a handler object to one of the view model's flows and pass it
 * an index. The other branches hand a RepositoryRefreshAction or PreferenceWriter to
 * AppHelpers.runInContext, using the context taken from the layout preferences. Each call runs
 * exactly one branch, so one instance drives one flow or one set of updates.
 */
package app.settings

import app.async.AppHelpers
import app.repository.AddonRepositoryImpl
import com.sysalin.tv.data.local.LayoutPreferenceDataStore
import com.sysalin.tv.data.local.PreferenceWriter
import com.sysalin.tv.data.local.RepositoryRefreshAction
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged

// Runs one of the view model's flow collectors or preference updates, chosen by caseIndex.
internal class ScreenStateCollector(
    private val viewModel: HomeViewModel,
    private val caseIndex: Int
) {
    /**
     * Suspends while the chosen work runs; in the flow branches it returns only when the flow
     * completes or throws, and cancelling the caller's coroutine stops the collection.
     */
    suspend fun collectScreenState() {
        // Cases 0 to 22 are matched explicitly; any other value, negative ones included, falls to
        // the else branch.
        when (caseIndex) {
            // distinctUntilChanged drops a value equal to the one just before it, and
            // collectLatest cancels a handler call still running when a newer value arrives.
            0 -> viewModel.trailerSettings.trailerFlow
                .distinctUntilChanged()
                .collectLatest(StateUpdateCoroutine(viewModel, index = 9))
            // Without distinctUntilChanged, an equal value emitted twice in a row runs the
            // FlagToggler again.
            1 -> viewModel.layoutPreferences.layoutFlow1
                .collectLatest(FlagToggler(viewModel, index = 14))
            2 -> viewModel.layoutPreferences.layoutFlow2
                .distinctUntilChanged()
                .collectLatest(FlagToggler(viewModel, index = 15))
            3 -> viewModel.layoutPreferences.layoutFlow3
                .distinctUntilChanged()
                .collectLatest(FlagToggler(viewModel, index = 16))
            // As in case 1, there is no distinctUntilChanged, so every repeated equal value
            // reaches the handler.
            4 -> viewModel.layoutPreferences.layoutFlow4
                .collectLatest(FlagToggler(viewModel, index = 17))
            5 -> viewModel.layoutPreferences.layoutFlow5
                .distinctUntilChanged()
                .collectLatest(FlagToggler(viewModel, index = 18))
            // Index 10 is passed here, so the FlagToggler indexes across this when are 10 and 14
            // through 23.
            6 -> viewModel.layoutPreferences.layoutFlow6
                .distinctUntilChanged()
                .collectLatest(FlagToggler(viewModel, index = 10))
            // Plain collect runs the handler for every distinct value in order and finishes each
            // call before taking the next, unlike the collectLatest branches. Cases 7 to 13 pass
            // valueIndex 0 to 6.
            7 -> viewModel.layoutPreferences.layoutFlow7
                .distinctUntilChanged()
                .collect(FlowValueCollector(viewModel, valueIndex = 0))
            8 -> viewModel.layoutPreferences.layoutFlow8
                .distinctUntilChanged()
                .collect(FlowValueCollector(viewModel, valueIndex = 1))
            9 -> viewModel.layoutPreferences.layoutFlow9
                .distinctUntilChanged()
                .collect(FlowValueCollector(viewModel, valueIndex = 2))
            10 -> viewModel.layoutPreferences.layoutFlow10
                .distinctUntilChanged()
                .collect(FlowValueCollector(viewModel, valueIndex = 3))
            11 -> viewModel.layoutPreferences.layoutFlow11
                .distinctUntilChanged()
                .collect(FlowValueCollector(viewModel, valueIndex = 4))
            12 -> viewModel.layoutPreferences.layoutFlow12
                .distinctUntilChanged()
                .collect(FlowValueCollector(viewModel, valueIndex = 5))
            13 -> viewModel.layoutPreferences.layoutFlow13
                .distinctUntilChanged()
                .collect(FlowValueCollector(viewModel, valueIndex = 6))
            // StateUpdateCoroutine is used with index 9 in case 0, index 10 here and index 11 in
            // case 21.
            14 -> viewModel.layoutPreferences.layoutFlow14
                .distinctUntilChanged()
                .collectLatest(StateUpdateCoroutine(viewModel, index = 10))
            15 -> viewModel.layoutPreferences.layoutFlow15
                .distinctUntilChanged()
                .collectLatest(FlagToggler(viewModel, index = 19))
            16 -> viewModel.layoutPreferences.layoutFlow16
                .distinctUntilChanged()
                .collectLatest(FlagToggler(viewModel, index = 20))
            17 -> viewModel.layoutPreferences.layoutFlow17
                .distinctUntilChanged()
                .collectLatest(FlagToggler(viewModel, index = 21))
            18 -> viewModel.layoutPreferences.layoutFlow18
                .distinctUntilChanged()
                .collectLatest(FlagToggler(viewModel, index = 22))
            19 -> viewModel.layoutPreferences.layoutFlow19
                .distinctUntilChanged()
                .collectLatest(FlagToggler(viewModel, index = 23))
            // The action gets 0 here and 1 in case 22, with the same preferences object and null
            // as its other arguments.
            20 -> AppHelpers.runInContext(
                LayoutPreferenceDataStore.contextOf(viewModel.layoutPreferences),
                RepositoryRefreshAction(0, viewModel.layoutPreferences, null)
            )
            // state is read through AddonRepositoryImpl, so the cast throws ClassCastException if
            // addonRepository holds any other implementation.
            21 -> (viewModel.addonRepository as AddonRepositoryImpl).state
                    .collectLatest(StateUpdateCoroutine(viewModel, index = 11))
            22 -> AppHelpers.runInContext(
                LayoutPreferenceDataStore.contextOf(viewModel.layoutPreferences),
                RepositoryRefreshAction(1, viewModel.layoutPreferences, null)
            )
            else -> {
                // Read once so that all three writers and their contexts use the same preferences
                // instance.
                val preferences = viewModel.layoutPreferences
                // Three preference writes, run one after another
                AppHelpers.runInContext(
                    LayoutPreferenceDataStore.contextOf(preferences),
                    PreferenceWriter(preferences, 126, null, 6)
                )
                AppHelpers.runInContext(
                    LayoutPreferenceDataStore.contextOf(preferences),
                    PreferenceWriter(preferences, 189, null, 5)
                )
                AppHelpers.runInContext(
                    LayoutPreferenceDataStore.contextOf(preferences),
                    PreferenceWriter(preferences, 12, null, 4)
                )
            }
        }
    }
}
