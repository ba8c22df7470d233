/*
 * Turns a boolean toggle into a write on the shared layout settings state: the index fixed at
 * construction picks one field, and every invoke copies the current state with that field
 * replaced. All writes go through the store's mutable state flow, so collectors of that flow see
 * the new state after each call.
 */
package app.settings

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

/**
 * Suspending toggle handler that writes the received value into one boolean
 * field of [LayoutSettingsUiState]; [caseIndex] selects the field.
 */
class FlagToggler(
    private val store: HomeViewModel,
    private val caseIndex: Int,
) : suspend (Boolean) -> Unit {
    /**
     * Custom getter, so the store's flow is read again on every access rather than captured once.
     */
    private val flow: MutableStateFlow<LayoutSettingsUiState> get() = store.mutableUiState

    override suspend fun invoke(enabled: Boolean) {
        // Indices are not in field-number order, e.g. 10 sets option 1 and 19 sets option 4; any
        // index outside 0..22, such as -1 or 23, falls to else and sets option 8.
        when (caseIndex) {
            // update reapplies the copy if another writer changed the state meanwhile, so only
            // this one field is overwritten.
            0 -> flow.update { it.copy(layoutOption9Enabled = enabled) }
            1 -> flow.update { it.copy(layoutOption12Enabled = enabled) }
            2 -> flow.update { it.copy(layoutOption13Enabled = enabled) }
            3 -> flow.update { it.copy(layoutOption14Enabled = enabled) }
            4 -> flow.update { it.copy(layoutOption15Enabled = enabled) }
            5 -> flow.update { it.copy(layoutOption16Enabled = enabled) }
            6 -> flow.update { it.copy(layoutOption18Enabled = enabled) }
            7 -> flow.update { it.copy(layoutOption19Enabled = enabled) }
            8 -> flow.update { it.copy(layoutOption25Enabled = enabled) }
            9 -> flow.update { it.copy(layoutOption26Enabled = enabled) }
            10 -> flow.update { it.copy(layoutOption1Enabled = enabled) }
            11 -> flow.update { it.copy(layoutOption30Enabled = enabled) }
            12 -> flow.update { it.copy(layoutOption31Enabled = enabled) }
            13 -> flow.update { it.copy(layoutOption32Enabled = enabled) }
            14 -> flow.update { it.copy(layoutOption38Enabled = enabled) }
            15 -> flow.update { it.copy(layoutOption39Enabled = enabled) }
            16 -> flow.update { it.copy(layoutOption40Enabled = enabled) }
            17 -> flow.update { it.copy(layoutOption41Enabled = enabled) }
            18 -> flow.update { it.copy(layoutOption42Enabled = enabled) }
            19 -> flow.update { it.copy(layoutOption4Enabled = enabled) }
            // Indices 20 to 22 delegate to helpers that make the same kind of single-field update.
            20 -> applyModernSidebar(enabled)
            21 -> applyHasChosen(enabled)
            22 -> applyModernHeroFullScreenBackdrop(enabled)
            else -> flow.update { it.copy(layoutOption8Enabled = enabled) }
        }
    }

    private fun applyModernSidebar(enabled: Boolean) {
        flow.update { it.copy(modernSidebarEnabled = enabled) }
    }

    private fun applyHasChosen(enabled: Boolean) {
        flow.update { it.copy(hasChosen = enabled) }
    }

    private fun applyModernHeroFullScreenBackdrop(enabled: Boolean) {
        flow.update { it.copy(modernHeroFullScreenBackdropEnabled = enabled) }
    }
}
