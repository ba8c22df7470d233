/*
 * Builds the rows of the addon manager's lazy list from view-model state, shared MutableState
 * holders and focus requesters handed in at construction. invoke adds items in a fixed order:
 * header, the lock notice or install card, web config, optional phone-install and catalog-order
 * actions, sync section, list title, then an empty message or one row per installed addon.
 * viewModel.isProfileLocked(), compactMode and showPhoneInstall decide which optional rows appear.
 * The same MutableState objects go to every child, so a write by one row is seen by the others.
 */
package app.catalog

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.sysalin.tv.core.server.AddonWebConfigMode
import kotlinx.coroutines.CoroutineScope

class AddonListContent(
    private val viewModel: AddonViewModel,
    private val compactMode: Boolean,
    private val showPhoneInstall: Boolean,
    private val isStandalone: Boolean,
    private val urlFieldFocusRequester: FocusRequester,
    private val installButtonFocusRequester: FocusRequester,
    private val keyboardController: SoftwareKeyboardController?,
    private val isEditingUrl: MutableState<Boolean>,
    private val textFieldFocusRequester: FocusRequester,
    private val uiState: MutableState<AddonManagerUiState>,
    private val serverAddress: String,
    private val webConfigMode: AddonWebConfigMode,
    private val webConfigFocusRequester: FocusRequester,
    private val webConfigState: MutableState<Boolean>,
    private val focusedSection: MutableState<String?>,
    private val onPhoneInstall: () -> Unit,
    private val phoneInstallFocusRequester: FocusRequester,
    private val onCatalogOrder: () -> Unit,
    private val catalogOrderFocusRequester: FocusRequester,
    private val syncState: MutableState<String?>,
    private val syncLabel: String,
    private val syncFocusRequester: FocusRequester,
    private val coroutineScope: CoroutineScope,
    private val pendingRemoval: MutableState<String?>,
) {

    /**
     * Reads uiState.value and isProfileLocked() each time it runs, so the rows reflect state as of
     * that call.
     */
    fun invoke(scope: LazyListScope) {
        scope.item { AddonsScreenHeader(isStandalone) }
        // A locked profile gets a notice in place of the install card
        if (viewModel.isProfileLocked()) {
            scope.item { ProfileLockedNotice() }
        }
        // Only unlocked profiles get the install card; it shares the URL-editing state and focus
        // requesters with the rest of the screen.
        if (!viewModel.isProfileLocked()) {
            val installCard = AddonSectionContent(
                urlFieldFocusRequester,
                installButtonFocusRequester,
                viewModel,
                keyboardController,
                isEditingUrl,
                textFieldFocusRequester,
                uiState,
            )
            scope.item { installCard.InstallCard() }
        }
        scope.item {
            WebConfigSection(serverAddress, viewModel, webConfigMode, webConfigFocusRequester, uiState, webConfigState)
        }
        // All three conditions must hold: for example, compactMode true hides this row even when
        // showPhoneInstall is true.
        if (!viewModel.isProfileLocked() && !compactMode && showPhoneInstall) {
            scope.item { PhoneInstallAction(focusedSection, onPhoneInstall, phoneInstallFocusRequester) }
        }
        // Unlike phone install, this action ignores the profile lock and is hidden only in compact
        // mode.
        if (!compactMode) {
            scope.item { CatalogOrderAction(focusedSection, onCatalogOrder, catalogOrderFocusRequester) }
        }
        scope.item { AddonSyncSection(viewModel, syncState, syncLabel, syncFocusRequester) }
        scope.item { InstalledAddonsTitle(uiState) }
        // The message needs an empty list and no load in progress; while loading with no addons,
        // the else branch runs over an empty list and adds nothing.
        if (uiState.value.installedAddons.isEmpty() && !uiState.value.isLoading) {
            scope.item { EmptyAddonsMessage() }
        } else {
            val addons = uiState.value.installedAddons
            // Lazy list keys must not repeat, so each baseUrl must be unique within
            // installedAddons; the key lets a row's state follow its addon when the list changes
            // order.
            scope.items(addons, key = { it.baseUrl }) { addon ->
                InstalledAddonRow(
                    addon,
                    viewModel,
                    coroutineScope,
                    compactMode,
                    syncFocusRequester,
                    uiState,
                    pendingRemoval,
                )
            }
        }
    }
}
