// Only a frame for kind 2 of app.settings.TrackingSourcesContent (TrackingSourcesContent.kt), the section item, and its
// constructor, moved aside unchanged: sections.SectionScreens and SectionUiState are in no file (see leftout.txt); the class
// and when lines around them are only a frame.
package app.settings

import androidx.compose.runtime.Composer
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import sections.SectionScreens
import sections.SectionUiState

/**
 * Carries one section item's arguments and draws it through SectionScreens.SectionItem when
 * invoked with a composer, as a lowered composable lambda.
 */
internal class TrackingSourcesContentPending {
    @JvmField val kind: Int
    /**
     * Field names do not match the slots: sourceState and watchState hold functions, and
     * SectionItem takes the last four Function1 fields in the order onFifthArg, onSixthArg,
     * onThirdArg, onFourthArg.
     */
    @JvmField val sourceConfig: Any
    @JvmField val sourceState: Any
    @JvmField val onFirstClick: Function0<Unit>
    @JvmField val watchState: Any
    @JvmField val onSecondClick: Function0<Unit>
    @JvmField val isEnabled: Boolean
    @JvmField val onThirdArg: Any
    @JvmField val onFourthArg: Any
    @JvmField val onFifthArg: Any
    @JvmField val onSixthArg: Function<*>

    constructor(
        sourceConfig: SectionUiState,
        isEnabled: Boolean,
        sourceState: Function1<*, *>,
        watchState: Function1<*, *>,
        onFifthArg: Function1<*, *>,
        onSixthArg: Function1<*, *>,
        onThirdArg: Function1<*, *>,
        onFourthArg: Function1<*, *>,
        onFirstClick: Function0<Unit>,
        onSecondClick: Function0<Unit>,
    ) {
        // kind is always 2 from this constructor; invoke's when has only an else branch, so kind
        // does not change what it draws.
        kind = 2
        this.sourceConfig = sourceConfig
        this.isEnabled = isEnabled
        this.sourceState = sourceState
        this.watchState = watchState
        this.onFifthArg = onFifthArg
        this.onSixthArg = onSixthArg
        this.onThirdArg = onThirdArg
        this.onFourthArg = onFourthArg
        this.onFirstClick = onFirstClick
        this.onSecondClick = onSecondClick
    }


    /**
     * p0 is not read; p1 is the Composer and p2 the changed bits.
     */
    fun invoke(p0: Any?, p1: Any?, p2: Any?): Any? {
        when (kind) {
            else -> {
                val sectionState = sourceConfig as SectionUiState
                val composer = p1 as Composer
                val changed = p2 as Int
                // Only bits 0 and 4 count: changed 0x10 gives false, while 0x00, 0x01 or 0x11 give
                // true.
                val shouldCompose = (changed and 0x11) != 16
                val forceFlag = changed and 1
                val composerImpl = composer as g1.k0_2
                if (composerImpl.U(forceFlag, shouldCompose)) {
                    // The casts restore the stored types, and the trailing 0 passes no changed
                    // bits on.
                    SectionScreens.SectionItem(sectionState, isEnabled, sourceState as Function1<*, *>, watchState as Function1<*, *>, onFifthArg as Function1<*, *>,
                        onSixthArg as Function1<*, *>, onThirdArg as Function1<*, *>, onFourthArg as Function1<*, *>, onFirstClick, onSecondClick, composer, 0)
                } else {
                    composerImpl.X()
                }
                // Unit is returned on both paths.
                return Unit
            }
        }
    }
}
