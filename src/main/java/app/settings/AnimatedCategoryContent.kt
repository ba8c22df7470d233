/*
 * Renders the body of one animated settings category. Each call reads the targeted flag and the
 * current values of two MutableState holders, and gets an updater bound to those holders from the
 * composer. It then forwards them, with the constructor's focus requesters and callbacks, to
 * StateChecks.categoryContent. The updater is stored once and reused by later calls, so the
 * holders must stay the same objects for this instance's life.
 */
package app.settings

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import ui.catalog2.ExperienceModeViewModel

class AnimatedCategoryContent(
    val uiState: Boolean,
    val view: Map<*, *>,
    val viewModel: ExperienceModeViewModel,
    val focusReqAt: FocusRequester,
    val focusReqHeader: FocusRequester,
    val focusReqClear: FocusRequester,
    val focusReqManage: FocusRequester,
    val focusReqAddBtn: FocusRequester,
    val onRetryScan: Function0<*>,
    val onResetManifestUrls: Function0<*>,
    val onRefreshManifestUrls: Function0<*>,
    val onHideCustomAddonSheet: Function0<*>,
    val onSelectNoopenMode: Function0<*>,
    val onClearAddonFilters: Function0<*>,
    val onDismissSheet: Function0<*>,
    val isTargeted: MutableState,
    val showManageDialogForAddon: MutableState,
    val isHomeCustomInput: MutableState,
) : Function4<u.m_2, SettingsCategory, Composer, Int, Unit> {

    override fun invoke(animatedContentScope: u.m_2, animatedCategory: SettingsCategory, composer: Composer, changed: Int) {
        val targeted = StateChecks.readFlag(isTargeted)
        val manageDialogState = showManageDialogForAddon
        val manageDialogValue = manageDialogState.getValue() as HubKind
        val composerImpl = composer as g1.k0_2
        var cachedUpdater = composerImpl.R()
        val empty = g1.m_2.a
        val customInputState = isHomeCustomInput
        // A new HubKindUpdater is built and stored with o0 only when the value read from the
        // composer is the very object held in empty. It captures the two MutableState holders
        // rather than their values, so a reused updater still sees later changes.
        if (cachedUpdater === empty) {
            cachedUpdater = HubKindUpdater(customInputState, manageDialogState, 2)
            composerImpl.o0(cachedUpdater)
        }
        val updater = cachedUpdater as Function1<*, *>
        val customInputValue = customInputState.getValue() as HubKind
        // The last argument moves bits 4 to 6 of changed down to bits 1 to 3 and ORs in fixed
        // bits; for example changed 0x30 gives 6, so 0x36180c06 is passed.
        StateChecks.categoryContent(
            animatedCategory,
            uiState,
            targeted,
            view,
            viewModel,
            manageDialogValue,
            updater,
            customInputValue,
            focusReqAt,
            focusReqHeader,
            focusReqClear,
            focusReqManage,
            focusReqAddBtn,
            onRetryScan,
            onResetManifestUrls,
            onRefreshManifestUrls,
            onHideCustomAddonSheet,
            onSelectNoopenMode,
            onClearAddonFilters,
            onDismissSheet,
            composer,
            ((changed shr 3) and 0xe) or 0x36180c00
        )
    }
}
