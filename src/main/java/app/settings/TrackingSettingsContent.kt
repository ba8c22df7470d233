/*
 * Fills a LazyListScope with the tracking settings rows. Two items, accounts and sources, are
 * always added. Three more are added only when traktEnabled, a CONNECTED Ixrivo mode or a
 * connected PrivaVia state allows them. Items appear in call order, and each has a fixed key so
 * the lazy list can match it across recompositions. All state and callbacks come in through the
 * constructor; this class only routes them into the item content classes.
 */
package app.settings

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.focus.FocusRequester
import app.ixrivo.ConnectState

/**
 * Passed to LazyColumn as its content builder, so invoke runs each time the list content is
 * rebuilt, and the gating checks see the state captured at construction.
 */
class TrackingSettingsContent(
    private val traktEnabled: Boolean,
    private val ixrivoAuthState: IxrivoAuthUiState,
    private val privaviaState: PrivaViaUiState,
    private val accountsConfig: TrackingConnectionPresentation,
    private val accountsLabel: FocusRequester,
    private val accountsOnClick: () -> Unit,
    private val sourcesConfig: TrackingConnectionPresentation,
    private val sourcesLabel: FocusRequester,
    private val sourcesOnClick: () -> Unit,
    private val traktConfig: TrackingConnectionPresentation,
    private val traktLabel: FocusRequester,
    private val traktOnClick: () -> Unit,
    private val sourcesState: TrackingSettingsUiState,
    private val ixrivoLabel: FocusRequester,
    private val ixrivoOnClick: () -> Unit,
    private val privaviaLabel: FocusRequester,
    private val privaviaOnClick: () -> Unit,
    private val traktAuthState: TraktUiState,
    private val featuresLabel: FocusRequester,
    private val featuresOnClick: () -> Unit,
    private val traktFeaturesEnabled: Boolean,
    private val traktFeaturesLabel: FocusRequester,
    private val traktFeaturesOnClick: () -> Unit,
    private val traktFeaturesOnChange: (Boolean) -> Unit,
    private val ixrivoOnConnect: () -> Unit,
    private val privaviaOptions: PrivaViaLibraryListsUiState,
    private val privaviaOnConfigure: () -> Unit
) : Function1<LazyListScope, Unit> {
    /**
     * The five keys are distinct, which LazyColumn requires; a new item here must use a key not
     * yet in the list.
     */
    override fun invoke(lazyListBuilder: LazyListScope) {
        // Arguments are matched by name, so accountsConfig, accountsLabel and accountsOnClick fill
        // the traktInfo, traktStyle and onTraktClick slots, sourcesConfig fills the ixrivo slots
        // and traktConfig fills the privavia slots.
        lazyListBuilder.item(
            key = "tracking_accounts",
            content = TrackingSectionContent(
                traktInfo = accountsConfig,
                traktStyle = accountsLabel,
                onTraktClick = accountsOnClick,
                ixrivoInfo = sourcesConfig,
                ixrivoStyle = sourcesLabel,
                onIxrivoClick = sourcesOnClick,
                privaviaInfo = traktConfig,
                privaviaStyle = traktLabel,
                onPrivaviaClick = traktOnClick,
                mode = 0
            )
        )
        // traktEnabled and traktAuthState reach this item too, so the sources row reflects them
        // even when the Trakt features item below is left out.
        lazyListBuilder.item(
            key = "tracking_sources",
            content = TrackingSourcesContent(
                sourceConfig = sourcesState,
                sourceState = ixrivoLabel,
                onFirstClick = ixrivoOnClick,
                watchState = privaviaLabel,
                onSecondClick = privaviaOnClick,
                isEnabled = traktEnabled,
                onThirdArg = ixrivoAuthState,
                onFourthArg = traktAuthState,
                onFifthArg = featuresLabel,
                onSixthArg = featuresOnClick,
                kind = 0
            )
        )
        // traktEnabled both gates this item and is passed to the sources row as isEnabled, so both
        // rows follow the same flag.
        if (traktEnabled) {
            lazyListBuilder.item(
                key = "tracking_trakt_features",
                content = TraktSettingsContent(
                    enabled = traktFeaturesEnabled,
                    traktState = traktAuthState,
                    navigate = traktFeaturesLabel,
                    onToggle = traktFeaturesOnClick,
                    onCommentsToggle = traktFeaturesOnChange
                )
            )
        }
        // Added only when the Ixrivo mode is exactly CONNECTED. Any other mode hides it.
        if (ixrivoAuthState.mode == ConnectState.CONNECTED) {
            // The content receives sourcesState, not ixrivoAuthState; the auth state only decides
            // whether the item exists.
            lazyListBuilder.item(
                key = "tracking_ixrivo_features",
                content = IxrivoSettingsItems(
                    state = sourcesState,
                    onClick = ixrivoOnConnect,
                    kind = 0
                )
            )
        }
        // Added only while privaviaState reports a connection.
        if (privaviaState.isConnected) {
            // privaviaState is used only for this check; the item's content gets privaviaOptions
            // and privaviaOnConfigure.
            lazyListBuilder.item(
                key = "tracking_privavia_features",
                content = PrivaviaContentLambda(
                    options = privaviaOptions,
                    onConfigure = privaviaOnConfigure
                )
            )
        }
    }
}
