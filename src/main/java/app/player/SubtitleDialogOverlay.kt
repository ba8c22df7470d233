/*
 * Draws a subtitle dialog. Each pass creates or reuses four effect objects (`OverlayOpenEffect`,
 * `OptionsScrollEffect`, `KeySyncEffect`, `PanelSyncEffect`) and hands each to a `g1.e0_2` call.
 * It then builds a column with a title and a row of subtitle options, followed by two side panels.
 * Callback objects for language select, opening the primary panel, track select and row focus are
 * made the same way and passed to `SubtitleOptionsRow`. The same state objects go to the effects,
 * the handlers and both panel contents, so they all work on one shared set of values.
 */
package app.player

import com.sysalin.tv.data.local.SubtitleStyleSettings
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import app.list.items.i0_2
import g1.k0_2
import kotlin.reflect.KFunction

/**
 * States are typed `MutableState<*>` and read by cast, so each must hold what its reader expects.
 * `selectedKeyState`, `selectedTrackState` and `languageState` hold a String or null, and
 * `positionState` and `trackIndexState` hold a Number.
 */
class SubtitleDialogOverlay(
    val enabled: Boolean,
    val language: String,
    val trackLabel: String,
    val selectedTrackState: MutableState<*>,
    val tracks: List<*>,
    val offsetState: MutableState<*>,
    val scaleState: MutableState<*>,
    val fontSizeState: MutableState<*>,
    val colorState: MutableState<*>,
    val outlineState: MutableState<*>,
    val options: List<*>,
    val languageState: MutableState<*>,
    val trackIndexState: MutableState<*>,
    val optionsListState: i0_2,
    val selectedKeyState: MutableState<*>,
    val previousKeyState: MutableState<*>,
    val secondaryPanelVisible: Boolean,
    val extendedMode: Boolean,
    val positionState: MutableState<*>,
    val secondaryState: MutableState<*>,
    val valuesByKey: Map<*, *>,
    val styleActive: Boolean,
    val secondaryListState: i0_2,
    val focusedRowState: MutableState<*>,
    val optionLabels: Map<*, *>,
    val primaryPanelVisible: Boolean,
    val primarySelectionState: MutableState<*>,
    val primaryFocusState: MutableState<*>,
    val preferredKey: String,
    val onDismiss: Function0<*>,
    val primaryItems: List<*>,
    val secondaryItems: List<*>,
    val extraItems: List<*>,
    val primaryLabel: String,
    val secondaryLabel: String,
    val pendingState: MutableState<*>,
    val allowSelection: Boolean,
    val primaryListState: i0_2,
    val itemLabels: Map<*, *>,
    val highlightState: MutableState<*>,
    val subtitleStyle: SubtitleStyleSettings,
    val styleLabel: String,
    val onPrimaryChange: Function1<*, *>,
    val onSecondaryChange: Function1<*, *>,
    val selectedIndex: Int,
    val firstValueState: MutableState<*>,
    val secondValueState: MutableState<*>,
    val onValueChange: Function1<*, *>,
) : Function3<BoxScope, Composer, Int, Unit> {

    // `changed` decides between building the whole body and calling `X`.
    override fun invoke(scaffoldScope: BoxScope, composer: Composer, changed: Int) {
        val composerImpl = composer as k0_2
        // With `changed` = 16, `(changed and 0x11)` is 16, so the second argument is false and the
        // first is 0. With `changed` = 0 or 17, the second argument is true.
        if (composerImpl.U(changed and 1, (changed and 0x11) != 16)) {
            // Each remembered object is rebuilt when one of its captured values changes
            val openChanged = composerImpl.g(enabled) or composerImpl.f(language) or composerImpl.f(trackLabel) or
                composerImpl.f(selectedTrackState) or composerImpl.f(tracks) or composerImpl.f(offsetState) or
                composerImpl.f(scaleState) or composerImpl.f(fontSizeState) or composerImpl.f(colorState) or
                composerImpl.f(outlineState) or composerImpl.f(options) or composerImpl.f(languageState) or
                composerImpl.f(trackIndexState)
            // A new object is made and passed to `o0` only if a flag is set or `R` returned
            // `g1.m_2.a` itself; otherwise the earlier object is reused. Every later block follows
            // this pattern.
            var openEffect = composerImpl.R()
            val empty = g1.m_2.a
            if (openChanged || openEffect === empty) {
                openEffect = OverlayOpenEffect(
                    enabled, language, trackLabel, tracks, selectedTrackState, offsetState, scaleState,
                    fontSizeState, colorState, outlineState, options, languageState, trackIndexState, null,
                )
                composerImpl.o0(openEffect)
            }
            // The object is cast to `Function2`, so `OverlayOpenEffect` must implement it or the
            // cast throws.
            g1.e0_2.d(composer, enabled, openEffect as Function2<*, *, *>)

            val scrollChanged = composerImpl.g(enabled) or composerImpl.f(options) or composerImpl.f(language) or
                composerImpl.f(optionsListState)
            var scrollEffect = composerImpl.R()
            if (scrollChanged || scrollEffect === empty) {
                scrollEffect = OptionsScrollEffect(1, options, optionsListState, language, null, enabled)
                composerImpl.o0(scrollEffect)
            }
            // `language` and `options` go along with `enabled`. These are the same inputs that
            // feed `scrollChanged`, apart from `optionsListState`.
            g1.e0_2.e(enabled, language, options, scrollEffect as Function2<*, *, *>, composer)

            // The key's current value is read here and passed to `g1.e0_2.f`, while `keyChanged`
            // only tracks the state objects themselves.
            val selectedKey = selectedKeyState.getValue() as String?
            val keyChanged = composerImpl.g(enabled) or composerImpl.f(selectedKeyState) or
                composerImpl.f(previousKeyState)
            var keyEffect = composerImpl.R()
            if (keyChanged || keyEffect === empty) {
                keyEffect = KeySyncEffect(enabled, selectedKeyState, previousKeyState, null, 0)
                composerImpl.o0(keyEffect)
            }
            g1.e0_2.f(enabled, selectedKey, keyEffect as Function2<*, *, *>, composer)

            // Holds current values. `positionState` is read and truncated to Int, so 2.7 becomes
            // 2.
            val panelKeys = arrayOf<Any?>(
                enabled,
                secondaryPanelVisible,
                (positionState.getValue() as Number).toInt(),
                extendedMode,
            )
            // These flags cover six inputs not in `panelKeys`: `secondaryState`, `valuesByKey`,
            // `styleActive`, `secondaryListState`, `fontSizeState` and `focusedRowState`. Those
            // inputs only decide whether `PanelSyncEffect` is rebuilt, not which array reaches
            // `g1.e0_2.g`.
            val panelChanged = composerImpl.g(enabled) or composerImpl.g(secondaryPanelVisible) or
                composerImpl.f(positionState) or composerImpl.g(extendedMode) or composerImpl.f(secondaryState) or
                composerImpl.f(valuesByKey) or composerImpl.g(styleActive) or composerImpl.f(secondaryListState) or
                composerImpl.f(fontSizeState) or composerImpl.f(focusedRowState)
            var panelEffect = composerImpl.R()
            if (panelChanged || panelEffect === empty) {
                panelEffect = PanelSyncEffect(
                    enabled, secondaryPanelVisible, extendedMode, valuesByKey, styleActive, positionState,
                    secondaryState, secondaryListState, fontSizeState, focusedRowState, null,
                )
                composerImpl.o0(panelEffect)
            }
            g1.e0_2.g(panelKeys, panelEffect as Function2<*, *, *>, composer)

            // Column holding the title and the row of options
            val columnPolicy = d0.y_2.a(d0.i_2.d, w1.b_2.m, composer, 6)
            val columnKey = composerImpl.T.hashCode()
            val columnLocals = composerImpl.l()
            val modifier = w1.n_2.b
            val columnModifier = w1.a_2.c(composer, modifier)
            val nodeFactory = w2.i_2.b
            // After `h0`, the `S` flag picks `k` with the node factory or `r0`. Then the measure
            // policy, locals, key hash, key block and modifier are applied in that order. The row
            // below repeats this sequence with the same setters.
            composerImpl.h0()
            if (composerImpl.S) {
                composerImpl.k(nodeFactory)
            } else {
                composerImpl.r0()
            }
            val setMeasurePolicy = w2.i_2.f
            g1.h_2.F(composer, columnPolicy, setMeasurePolicy)
            val setLocals = w2.i_2.e
            g1.h_2.F(composer, columnLocals, setLocals)
            val setKey = w2.i_2.g
            g1.h_2.F(composer, columnKey, setKey)
            val setKeyBlock = w2.i_2.h
            g1.h_2.y(composer, setKeyBlock)
            val setModifier = w2.i_2.d
            g1.h_2.F(composer, columnModifier, setModifier)

            val title = a.a_2.T(com.sysalin.tv.R.string.subtitle_dialog_title, composer)
            // The value read through `j` must be a `y5.i2_2`, or the cast throws; its `e` field
            // styles the title.
            val titleStyle = (composerImpl.j(y5.j2_2.a) as y5.i2_2).e
            val titleColor = d2.z_2.d
            y5.h2_2.b(
                title, d0.b_2.y(modifier, 0.0f, 0.0f, 0.0f, jb.SpacingDefaults.a.f, 7), titleColor, 0L, null, null, 0L, null,
                0L, 0, false, 0, 0, null, titleStyle, composer, 384, 0, 65528,
            )

            val rowPolicy = d0.v1_2.a(d0.i_2.g(14), w1.b_2.j, composer, 6)
            val rowKey = composerImpl.T.hashCode()
            val rowLocals = composerImpl.l()
            val rowModifier = w1.a_2.c(composer, modifier)
            composerImpl.h0()
            if (composerImpl.S) {
                composerImpl.k(nodeFactory)
            } else {
                composerImpl.r0()
            }
            g1.h_2.F(composer, rowPolicy, setMeasurePolicy)
            g1.h_2.F(composer, rowLocals, setLocals)
            // The key step goes through `m9.a5_2.y` with both `setKey` and `setKeyBlock`, where
            // the column used separate `F` and `y` calls.
            m9.a5_2.y(rowKey, composer, setKey, composer, setKeyBlock)
            g1.h_2.F(composer, rowModifier, setModifier)

            // Read fresh on each pass and passed to the row as plain values, not as states.
            val selectedTrack = selectedTrackState.getValue() as String?
            val currentLanguage = languageState.getValue() as String?
            val trackIndex = (trackIndexState.getValue() as Number).toInt()
            val languageChanged = composerImpl.f(languageState)
            var languageAction = composerImpl.R()
            if (languageChanged || languageAction === empty) {
                // Captures only `languageState`, so its one flag decides whether it is rebuilt.
                languageAction = app.dispatch.StateAction(18, languageState)
                composerImpl.o0(languageAction)
            }
            val onLanguageSelect = languageAction as Function0<*>

            // The opener exists only while `primaryPanelVisible` is true and `tracks` is not
            // empty. With no tracks, `onPrimaryOpen` is null even if the panel is visible. Each
            // branch calls `d0` with its own number and ends with `p(false)`.
            val primaryOpener: KFunction<*>?
            if (primaryPanelVisible && !tracks.isEmpty()) {
                composerImpl.d0(-757352905)
                val openerChanged = composerImpl.f(primarySelectionState) or composerImpl.f(primaryFocusState) or
                    composerImpl.f(selectedTrackState) or composerImpl.f(tracks) or composerImpl.f(offsetState) or
                    composerImpl.f(scaleState) or composerImpl.f(fontSizeState) or composerImpl.f(colorState) or
                    composerImpl.f(outlineState) or composerImpl.f(preferredKey)
                var opener = composerImpl.R()
                if (openerChanged || opener === empty) {
                    opener = PrimaryPanelOpener(
                        preferredKey, primaryFocusState, selectedTrackState, primarySelectionState, tracks,
                        offsetState, scaleState, fontSizeState, colorState, outlineState,
                    )
                    composerImpl.o0(opener)
                }
                // The same object is cast to `KFunction` here and to `Function0` below, so
                // `PrimaryPanelOpener` must satisfy both casts.
                primaryOpener = opener as KFunction<*>
                composerImpl.p(false)
            } else {
                composerImpl.d0(-757324727)
                composerImpl.p(false)
                primaryOpener = null
            }
            val onPrimaryOpen = primaryOpener as Function0<*>?

            val selectChanged = composerImpl.f(selectedTrackState) or composerImpl.f(primaryFocusState) or
                composerImpl.f(primarySelectionState) or composerImpl.f(fontSizeState) or
                composerImpl.f(selectedKeyState) or composerImpl.f(previousKeyState) or composerImpl.f(onDismiss) or
                composerImpl.f(primaryItems) or composerImpl.f(secondaryItems) or composerImpl.f(extraItems) or
                composerImpl.f(primaryLabel) or composerImpl.f(secondaryLabel) or composerImpl.f(pendingState) or
                composerImpl.f(tracks) or composerImpl.f(offsetState) or composerImpl.f(scaleState) or
                composerImpl.f(colorState) or composerImpl.f(outlineState)
            // The handler depends on 18 inputs: `onDismiss`, the three item lists, both labels and
            // every state it captures. A new `TrackSelectionHandler` is built if any of their
            // flags is set.
            var selectHandler = composerImpl.R()
            if (selectChanged || selectHandler === empty) {
                selectHandler = TrackSelectionHandler(
                    onDismiss, selectedTrackState, primaryFocusState, primarySelectionState, fontSizeState,
                    selectedKeyState, previousKeyState, primaryItems, secondaryItems, extraItems, primaryLabel,
                    secondaryLabel, pendingState, tracks, offsetState, scaleState, colorState, outlineState,
                )
                composerImpl.o0(selectHandler)
            }
            val onSelect = selectHandler as Function1<*, *>

            val focusChanged = composerImpl.f(primaryFocusState) or composerImpl.f(primarySelectionState) or
                composerImpl.f(fontSizeState) or composerImpl.f(focusedRowState)
            var focusHandler = composerImpl.R()
            if (focusChanged || focusHandler === empty) {
                // Takes the same four states that feed `focusChanged`, so the flags match its
                // captured values one to one.
                focusHandler = RowFocusHandler(
                    primaryFocusState, primarySelectionState, fontSizeState, focusedRowState, 0,
                )
                composerImpl.o0(focusHandler)
            }
            val onRowFocus = focusHandler as Function1<*, *>

            // Gets the four callbacks built above, of which only `onPrimaryOpen` can be null.
            SubtitleOptionsRow(
                options, selectedTrack, optionsListState, optionLabels, currentLanguage, trackIndex,
                onLanguageSelect, onPrimaryOpen, onSelect, onRowFocus, composer, 0,
            )
            // Both panels are built on every pass, primary then secondary. Each receives its own
            // visibility flag instead of being left out here, and its content is wrapped by
            // `q1.y_2.d` with a fixed number.
            SubtitleSidePanel(
                primaryPanelVisible,
                q1.y_2.d(
                    -147658573,
                    PrimaryPanelContent(
                        tracks, allowSelection, primaryListState, itemLabels, offsetState, scaleState,
                        pendingState, selectedTrackState, highlightState, colorState, fontSizeState,
                        focusedRowState, options, languageState, trackIndexState, primarySelectionState,
                        extendedMode, selectedKeyState, previousKeyState, subtitleStyle, styleActive, valuesByKey,
                        secondaryState, positionState, styleLabel, onPrimaryChange, onSecondaryChange, onDismiss,
                        outlineState,
                    ),
                    composer,
                ),
                composer,
                48,
            )
            // `selectedIndex`, `firstValueState`, `secondValueState` and `onValueChange` are used
            // only in this content, nowhere else in the method.
            SubtitleSidePanel(
                secondaryPanelVisible,
                q1.y_2.d(
                    -1197778852,
                    SecondaryPanelContent(
                        subtitleStyle, styleActive, selectedIndex, secondaryListState, highlightState, tracks,
                        preferredKey, selectedTrackState, offsetState, scaleState, fontSizeState, colorState,
                        outlineState, valuesByKey, focusedRowState, secondaryState, firstValueState,
                        secondValueState, onValueChange, extendedMode,
                    ),
                    composer,
                ),
                composer,
                48,
            )
            // Two `p(true)` calls, one for each `h0` above; the first matches the row and the
            // second the column.
            composerImpl.p(true)
            composerImpl.p(true)
        } else {
            // Reached when `U` returns false for this `changed` value. Nothing above runs then, so
            // no object is rebuilt on that pass.
            composerImpl.X()
        }
    }
}
