/*
 * Builds the tracking sources settings section from one Function3 class whose kind field picks its
 * role. Kind 0 draws a group card whose title and subtitle come from string resources, and hands
 * it, as content, a second instance of this class with kind 1 and the same captured values. Kind 1
 * emits the library and watch progress action rows and, depending on isEnabled and the connection
 * mode, a more-like-this row whose value label follows the selected source. In both kinds, when U
 * returns false the rows are skipped and X is called instead.
 */
package app.settings

import androidx.compose.runtime.Composer
import androidx.compose.ui.focus.FocusRequester
import app.ixrivo.ConnectState
import kotlin.jvm.functions.Function3

class TrackingSourcesContent : Function3<Any?, Any?, Any?, Any?> {

    // 0: sources item, 1: sources group card content, 2: section item
    @JvmField val kind: Int
    /**
     * Holds the TrackingSettingsUiState from the constructor. The fields are typed Any, so invoke
     * casts each one back, and each cast holds only for the value the constructor accepted.
     */
    @JvmField val sourceConfig: Any
    /**
     * FocusRequester for the library source row.
     */
    @JvmField val sourceState: Any
    /**
     * Click callback for the library source row.
     */
    @JvmField val onFirstClick: Function0<Unit>
    /**
     * FocusRequester for the watch progress row.
     */
    @JvmField val watchState: Any
    /**
     * Click callback for the watch progress row.
     */
    @JvmField val onSecondClick: Function0<Unit>
    /**
     * Together with onThirdArg's mode, decides whether the more-like-this row is shown.
     */
    @JvmField val isEnabled: Boolean
    /**
     * Holds the IxrivoSettingsUiState whose mode is compared with ConnectState.CONNECTED.
     */
    @JvmField val onThirdArg: Any
    /**
     * Holds the TraktUiState whose moreLikeThisSource picks the more-like-this label.
     */
    @JvmField val onFourthArg: Any
    /**
     * FocusRequester for the more-like-this row.
     */
    @JvmField val onFifthArg: Any
    /**
     * Click callback for the more-like-this row, cast back to Function0 in invoke.
     */
    @JvmField val onSixthArg: Function<*>

    /**
     * kind comes last. Kinds 0 and 1 both cast every field, so every argument must be supplied for
     * either kind.
     */
    constructor(
        sourceConfig: TrackingSettingsUiState,
        sourceState: FocusRequester,
        onFirstClick: Function0<Unit>,
        watchState: FocusRequester,
        onSecondClick: Function0<Unit>,
        isEnabled: Boolean,
        onThirdArg: IxrivoSettingsUiState,
        onFourthArg: TraktUiState,
        onFifthArg: FocusRequester,
        onSixthArg: Function0<Unit>,
        kind: Int,
    ) {
        this.kind = kind
        this.sourceConfig = sourceConfig
        this.sourceState = sourceState
        this.onFirstClick = onFirstClick
        this.watchState = watchState
        this.onSecondClick = onSecondClick
        this.isEnabled = isEnabled
        this.onThirdArg = onThirdArg
        this.onFourthArg = onFourthArg
        this.onFifthArg = onFifthArg
        this.onSixthArg = onSixthArg
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p0: Any?, p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> {
                val state = sourceConfig as TrackingSettingsUiState
                val libraryFocus = sourceState as FocusRequester
                val watchFocus = watchState as FocusRequester
                val authState = onThirdArg as IxrivoSettingsUiState
                val discoveryState = onFourthArg as TraktUiState
                val moreLikeThisFocus = onFifthArg as FocusRequester
                val onMoreLikeThisClick = onSixthArg as Function0<Unit>
                // p0 is not read in kind 0 or kind 1; p1 and p2 must be the Composer and the Int
                // change flags.
                val composer = p1 as Composer
                val changed = p2 as Int
                // This is false only when changed has bit 4 set and bit 0 clear, for example 16,
                // and then the else branch calls X.
                val shouldCompose = (changed and 0x11) != 16
                val forceFlag = changed and 1
                val composerImpl = composer as g1.k0_2
                if (composerImpl.U(forceFlag, shouldCompose)) {
                    // The card's content is a new instance of this class with kind 1 and the same
                    // captured values, so the rows get the same state, focus requesters and
                    // callbacks.
                    SettingsComponents.SettingsGroupCard(null, a.a_2.T(com.sysalin.tv.R.string.tracking_sources_title, composer),
                        a.a_2.T(com.sysalin.tv.R.string.tracking_sources_subtitle, composer),
                        q1.y_2.d(75702144, TrackingSourcesContent(state, libraryFocus, onFirstClick, watchFocus, onSecondClick, isEnabled, authState, discoveryState, moreLikeThisFocus, onMoreLikeThisClick, 1), composer), composer, 3072, 1)
                } else {
                    composerImpl.X()
                }
                return Unit
            }
            1 -> {
                val state = sourceConfig as TrackingSettingsUiState
                val libraryFocus = sourceState as FocusRequester
                val watchFocus = watchState as FocusRequester
                val authState = onThirdArg as IxrivoSettingsUiState
                val discoveryState = onFourthArg as TraktUiState
                val moreLikeThisFocus = onFifthArg as FocusRequester
                val onMoreLikeThisClick = onSixthArg as Function0<Unit>
                val composer = p1 as Composer
                val changed = p2 as Int
                val shouldCompose = (changed and 0x11) != 16
                val forceFlag = changed and 1
                val composerImpl = composer as g1.k0_2
                if (composerImpl.U(forceFlag, shouldCompose)) {
                    val libraryTitle = a.a_2.T(com.sysalin.tv.R.string.trakt_library_source_title, composer)
                    val librarySubtitle = a.a_2.T(com.sysalin.tv.R.string.trakt_library_source_subtitle, composer)
                    val libraryValue = SourceLabels.libraryLabel(state.librarySourceMode, composer)
                    // The library and watch progress rows are enabled only once state.isReady is
                    // true, while the more-like-this row is always passed true.
                    val libraryEnabled = state.isReady
                    val modifierCompanion = w1.n_2.b
                    // Each row's modifier chain attaches its own FocusRequester and a distinct
                    // string id.
                    val libraryModifier = x2.o2_2.j(b2.d_2.d(modifierCompanion, libraryFocus), "tracking_source_library")
                    SettingsComponents.SettingsActionRow(libraryTitle, librarySubtitle, libraryValue, onFirstClick, libraryModifier, null, libraryEnabled, null, null, 0L, null, null, 0f, 0L, composer, 0, 0, 16288)
                    val watchTitle = a.a_2.T(com.sysalin.tv.R.string.trakt_watch_progress_title, composer)
                    val watchSubtitle = a.a_2.T(com.sysalin.tv.R.string.trakt_watch_progress_subtitle, composer)
                    val watchValue = SourceLabels.watchProgressLabel(state.watchProgressSource, composer)
                    val watchEnabled = state.isReady
                    val watchModifier = x2.o2_2.j(b2.d_2.d(modifierCompanion, watchFocus), "tracking_source_watch_progress")
                    SettingsComponents.SettingsActionRow(watchTitle, watchSubtitle, watchValue, onSecondClick, watchModifier, null, watchEnabled, null, null, 0L, null, null, 0f, 0L, composer, 0, 0, 16288)
                    // The more-like-this row is hidden only when isEnabled is false and the mode
                    // is not CONNECTED. With isEnabled true it shows in any mode, and with
                    // isEnabled false it shows only when connected. Each branch calls d0 with its
                    // own key before p(false).
                    if (!isEnabled && authState.mode != ConnectState.CONNECTED) {
                        composerImpl.d0(386906050)
                        composerImpl.p(false)
                    } else {
                        composerImpl.d0(386227739)
                        val moreLikeThisTitle = a.a_2.T(com.sysalin.tv.R.string.trakt_more_like_this_source_title, composer)
                        val moreLikeThisSubtitle = a.a_2.T(com.sysalin.tv.R.string.trakt_more_like_this_source_subtitle, composer)
                        // Ordinals 0, 1 and 2 select the trakt_name, tmdb and ixrivo labels, each
                        // under its own group key. Any other ordinal throws, so a new enum
                        // constant needs a branch here.
                        val ordinal = discoveryState.moreLikeThisSource.ordinal
                        val groupKey: Int
                        val labelRes: Int
                        if (ordinal != 0) {
                            if (ordinal != 1) {
                                if (ordinal != 2) {
                                    throw androidx.datastore.preferences.protobuf.n_2.n(composerImpl, -783576357, false)
                                }
                                groupKey = -783569074
                                labelRes = com.sysalin.tv.R.string.trakt_more_like_this_source_ixrivo
                            } else {
                                groupKey = -783572275
                                labelRes = com.sysalin.tv.R.string.trakt_more_like_this_source_tmdb
                            }
                        } else {
                            groupKey = -783574761
                            labelRes = com.sysalin.tv.R.string.trakt_name
                        }
                        SettingsComponents.SettingsActionRow(moreLikeThisTitle, moreLikeThisSubtitle, m9.a5_2.h(composerImpl, groupKey, labelRes, composer, false), onMoreLikeThisClick,
                            x2.o2_2.j(b2.d_2.d(modifierCompanion, moreLikeThisFocus), "tracking_trakt_more_like_this"), null, true, null, null,
                            0L, null, null, 0f, 0L, composer, 1572864, 0, 16288)
                        composerImpl.p(false)
                    }
                } else {
                    composerImpl.X()
                }
                return Unit
            }
            // Kind 2 (the section item) and its constructor stand in left-out TrackingSourcesContentPending.kt:
            // their names are not in the build.
            else -> TODO("TrackingSourcesContent kind $kind: see TrackingSourcesContentPending.kt")
        }
    }
}
