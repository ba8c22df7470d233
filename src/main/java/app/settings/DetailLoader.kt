/*
 * Routes one numbered slot to its source. For most indexes, load collects a preference flow from
 * the owner, drops repeated values, and hands each value to a FlagToggler, a ProfileSyncRepository
 * or another DetailLoader, each built with the owner and a fixed number. Indexes 8, 14, 16 and 18
 * instead write their constructor value into one field of the owner's mutableUiState. Indexes 9,
 * 15, 17 and 19 feed those four by collecting a flow and invoking a DetailLoader for the matching
 * write index. Collecting branches suspend until their flow ends or the calling coroutine is
 * cancelled, while the write branches return right after one state update.
 */
package app.settings

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * The index picks the branch in load. Only the four state-writing branches read value, so an
 * instance of those built without a value writes 0.
 */
class DetailLoader(
    private val owner: HomeViewModel,
    private val index: Int,
    private val value: Int = 0
) {

    // Applies the change atomically; an equal result keeps the previous state instance.
    private fun updateUiState(change: (LayoutSettingsUiState) -> LayoutSettingsUiState) {
        val target: MutableStateFlow<LayoutSettingsUiState> = owner.mutableUiState
        // Each pass rereads the current state and retries when another writer replaced it between
        // the read and compareAndSet. Because of this, change may run several times for one update
        // and should depend only on its argument.
        while (true) {
            val current: LayoutSettingsUiState = target.value
            var updated = change(current)
            if (updated == current) updated = current
            if (target.compareAndSet(current, updated)) break
        }
    }

    // Used as a collector: each emitted value runs on a fresh instance holding that value.
    suspend operator fun invoke(newValue: Int) {
        // A new instance is needed because value is a constructor val that load reads from this.
        // For example, when branch 9 sees sourceAggregation emit 3, DetailLoader(owner, 8) is
        // invoked with 3, which builds DetailLoader(owner, 8, 3), and its load copies 3 into
        // sourceAggregation.
        DetailLoader(owner, index, newValue).load()
    }

    suspend fun load() {
        when (index) {
            0  -> {
                // distinctUntilChanged skips a value equal to the one just before it.
                // collectLatest cancels a handler still running for an older value when a newer
                // one arrives, so only the newest value's handling runs to completion.
                owner.layoutPreferences
                    .flagPreference0
                    .distinctUntilChanged()
                    .collectLatest { FlagToggler(owner, 0)(it) }
            }
            1  -> {
                owner.layoutPreferences
                    .syncPreference1
                    .distinctUntilChanged()
                    .collectLatest { ProfileSyncRepository(owner, 1)(it) }
            }
            2  -> {
                owner.layoutPreferences
                    .syncPreference2
                    .distinctUntilChanged()
                    .collectLatest { ProfileSyncRepository(owner, 2)(it) }
            }
            3  -> {
                owner.layoutPreferences
                    .flagPreference1
                    .distinctUntilChanged()
                    .collectLatest { FlagToggler(owner, 1)(it) }
            }
            4  -> {
                owner.layoutPreferences
                    .flagPreference2
                    .distinctUntilChanged()
                    .collectLatest { FlagToggler(owner, 2)(it) }
            }
            5  -> {
                owner.layoutPreferences
                    .flagPreference3
                    .distinctUntilChanged()
                    .collectLatest { FlagToggler(owner, 3)(it) }
            }
            6  -> {
                owner.layoutPreferences
                    .flagPreference4
                    .distinctUntilChanged()
                    .collectLatest { FlagToggler(owner, 4)(it) }
            }
            7  -> {
                owner.layoutPreferences
                    .flagPreference5
                    .distinctUntilChanged()
                    .collectLatest { FlagToggler(owner, 5)(it) }
            }
            8  -> {
                // Reached through branch 9; branches 14, 16 and 18 use the same write-and-return
                // shape for their own fields.
                updateUiState { it.copy(sourceAggregation = value) }
            }
            9  -> {
                owner.layoutPreferences
                    .sourceAggregation
                    .distinctUntilChanged()
                    .collectLatest { DetailLoader(owner, 8)(it) }
            }
            10 -> {
                owner.layoutPreferences
                    .flagPreference6
                    .distinctUntilChanged()
                    .collectLatest { FlagToggler(owner, 6)(it) }
            }
            11 -> {
                // Unlike the preference branches, badgeUpdates is collected without
                // distinctUntilChanged, so repeated equal values each reach the handler.
                owner.streamBadgeSettings
                    .badgeUpdates
                    .collectLatest { ProfileSyncRepository(owner, 0)(it) }
            }
            12 -> {
                owner.layoutPreferences
                    .flagPreference7
                    .distinctUntilChanged()
                    .collectLatest { FlagToggler(owner, 7)(it) }
            }
            13 -> {
                owner.layoutPreferences
                    .syncPreference4
                    .distinctUntilChanged()
                    .collectLatest { ProfileSyncRepository(owner, 4)(it) }
            }
            14 -> {
                // Fed by the duration flow in branch 15.
                updateUiState { it.copy(duration = value) }
            }
            15 -> {
                owner.layoutPreferences
                    .duration
                    .distinctUntilChanged()
                    .collectLatest { DetailLoader(owner, 14)(it) }
            }
            16 -> {
                // Fed by the speed flow in branch 17.
                updateUiState { it.copy(speed = value) }
            }
            17 -> {
                owner.layoutPreferences
                    .speed
                    .distinctUntilChanged()
                    .collectLatest { DetailLoader(owner, 16)(it) }
            }
            18 -> {
                // Fed by the seeders flow in branch 19.
                updateUiState { it.copy(seeders = value) }
            }
            19 -> {
                owner.layoutPreferences
                    .seeders
                    .distinctUntilChanged()
                    .collectLatest { DetailLoader(owner, 18)(it) }
            }
            20 -> {
                owner.layoutPreferences
                    .syncPreference5
                    .distinctUntilChanged()
                    .collectLatest { ProfileSyncRepository(owner, 5)(it) }
            }
            21 -> {
                owner.layoutPreferences
                    .flagPreference8
                    .distinctUntilChanged()
                    .collectLatest { FlagToggler(owner, 8)(it) }
            }
            22 -> {
                owner.layoutPreferences
                    .flagPreference9
                    .distinctUntilChanged()
                    .collectLatest { FlagToggler(owner, 9)(it) }
            }
            23 -> {
                owner.layoutPreferences
                    .syncPreference6
                    .distinctUntilChanged()
                    .collectLatest { ProfileSyncRepository(owner, 6)(it) }
            }
            24 -> {
                owner.layoutPreferences
                    .syncPreference7
                    .distinctUntilChanged()
                    .collectLatest { ProfileSyncRepository(owner, 7)(it) }
            }
            25 -> {
                owner.layoutPreferences
                    .syncPreference3
                    .distinctUntilChanged()
                    .collectLatest { ProfileSyncRepository(owner, 3)(it) }
            }
            26 -> {
                owner.layoutPreferences
                    .syncPreference8
                    .distinctUntilChanged()
                    .collectLatest { ProfileSyncRepository(owner, 8)(it) }
            }
            27 -> {
                owner.layoutPreferences
                    .flagPreference11
                    .distinctUntilChanged()
                    .collectLatest { FlagToggler(owner, 11)(it) }
            }
            28 -> {
                owner.layoutPreferences
                    .flagPreference12
                    .distinctUntilChanged()
                    .collectLatest { FlagToggler(owner, 12)(it) }
            }

            else -> {
                // Every index without its own branch lands here, such as 29, 100 or any negative
                // number, and collects flagPreference13.
                owner.layoutPreferences
                    .flagPreference13
                    .distinctUntilChanged()
                    .collectLatest { FlagToggler(owner, 13)(it) }
            }
        }
    }
}
