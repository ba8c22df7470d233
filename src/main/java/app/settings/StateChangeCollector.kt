/*
 * Runs one long-lived collection chosen by mode: mode 0 combines the primary and secondary values
 * flows, modes 1 to 3 each watch one flow of the primary state, and every other mode watches its
 * extra option flow. Each stream drops repeated values, and collectLatest cancels an updater still
 * running when a newer value arrives.
 */
package app.settings

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Collects distinct changes of one of the owner's state flows, selected by
 * [mode], and hands each value to the matching updater.
 */
internal class StateChangeCollector(private val mode: Int, private val owner: ThemeSettingsViewModel) {

    suspend fun run() {
        when (mode) {
            0 -> combine(owner.primary.valuesFlow, owner.secondary.valuesFlow, ThemeSelectionResolver(3, 0, null))
                .distinctUntilChanged()
                .collectLatest(SettingsUpdateLambda(owner, null, 0))
            1 -> owner.primary.optionFlow.distinctUntilChanged()
                .collectLatest(SettingsUpdateLambda(owner, null, 1))
            2 -> owner.primary.flagFlow.distinctUntilChanged()
                .collectLatest(StateFlagUpdater(owner, null, 0))
            3 -> owner.primary.secondFlagFlow.distinctUntilChanged()
                .collectLatest(StateFlagUpdater(owner, null, 1))
            else -> owner.primary.extraOptionFlow.distinctUntilChanged()
                .collectLatest(SettingsUpdateLambda(owner, null, 2))
        }
    }
}
