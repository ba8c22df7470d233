/*
 * Builds two callbacks and passes them, with the stored settings, list state, label map and event
 * sink, to ComposeScreenHelpers.SubtitleSettingsPanel. The first is an ApplySubtitleSelection over
 * the label, options and seven MutableState holders. The second is a SubtitleSelectionMoveLambda
 * over the focus, size, outline, offset and font states. Each starts as the value returned by
 * composerImpl.R(). It is replaced with a new instance, which is handed to o0, only when one of
 * the f checks on its inputs returns true or R returned the object held in g1.m_2.a.
 */
package app.player;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import com.sysalin.tv.data.local.SubtitleStyleSettings;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.reflect.KFunction;

import overlay.SubtitleSelectionMoveLambda;

public final class SubtitleSelectionContent implements Function2 {
    public final SubtitleStyleSettings $userSettings;
    public final boolean $isActive;
    public final int $focusedIndex;
    public final f0.i0_2 $listState;
    public final MutableState $selectedSubtitleLabel$delegate;
    public final List $options;
    public final String $label;
    public final MutableState $selectedAudioLabel$delegate;
    public final MutableState $expandedState$delegate;
    public final MutableState $pickerState$delegate;
    public final MutableState $focusState$delegate;
    public final MutableState $colorState$delegate;
    public final MutableState $opacityState$delegate;
    public final Map $labelMap;
    public final MutableState $sizeState$delegate;
    public final MutableState $outlineState$delegate;
    public final MutableState $offsetState$delegate;
    public final MutableState $fontState$delegate;
    public final Function1 $onEvent;
    public final boolean $isActive2;

    public SubtitleSelectionContent(SubtitleStyleSettings playbackOptions, boolean z, int i, f0.i0_2 listState, MutableState mutableState, List list, String label, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5, MutableState mutableState6, MutableState mutableState7, Map map, MutableState mutableState8, MutableState mutableState9, MutableState mutableState10, MutableState mutableState11, Function1 function1, boolean z2) {
        this.$userSettings = playbackOptions;
        this.$isActive = z;
        this.$focusedIndex = i;
        this.$listState = listState;
        this.$selectedSubtitleLabel$delegate = mutableState;
        this.$options = list;
        this.$label = label;
        this.$selectedAudioLabel$delegate = mutableState2;
        this.$expandedState$delegate = mutableState3;
        this.$pickerState$delegate = mutableState4;
        this.$focusState$delegate = mutableState5;
        this.$colorState$delegate = mutableState6;
        this.$opacityState$delegate = mutableState7;
        this.$labelMap = map;
        this.$sizeState$delegate = mutableState8;
        this.$outlineState$delegate = mutableState9;
        this.$offsetState$delegate = mutableState10;
        this.$fontState$delegate = mutableState11;
        this.$onEvent = function1;
        this.$isActive2 = z2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // The cast and unboxing throw if the second argument is not a non-null Integer.
        int changed = (Integer) obj2;
        // Example: changed 2 or 6 gives needsUpdate false, while 0, 1 or 3 give true; lowBit is 1
        // for odd values and 0 for even ones.
        boolean needsUpdate = (changed & 3) != 2;
        int lowBit = changed & 1;
        g1.k0_2 composerImpl = (g1.k0_2) composer;
        // When U returns false, the else branch calls X; no callbacks are built and
        // SubtitleSettingsPanel is not called on that pass.
        if (composerImpl.U(lowBit, needsUpdate)) {
            // Remembered callbacks are rebuilt only when one of their captured values changed
            MutableState selectedSubtitleLabel = this.$selectedSubtitleLabel$delegate;
            // This group checks all nine values that ApplySubtitleSelection captures. Using |
            // rather than || makes every f call run even after one has returned true.
            boolean selectionChanged = composerImpl.f(selectedSubtitleLabel);
            List options = this.$options;
            selectionChanged = selectionChanged | composerImpl.f(options);
            String label = this.$label;
            selectionChanged = selectionChanged | composerImpl.f(label);
            MutableState selectedAudioLabel = this.$selectedAudioLabel$delegate;
            selectionChanged = selectionChanged | composerImpl.f(selectedAudioLabel);
            MutableState expandedState = this.$expandedState$delegate;
            selectionChanged = selectionChanged | composerImpl.f(expandedState);
            MutableState pickerState = this.$pickerState$delegate;
            selectionChanged = selectionChanged | composerImpl.f(pickerState);
            MutableState focusState = this.$focusState$delegate;
            selectionChanged = selectionChanged | composerImpl.f(focusState);
            MutableState colorState = this.$colorState$delegate;
            selectionChanged = selectionChanged | composerImpl.f(colorState);
            MutableState opacityState = this.$opacityState$delegate;
            selectionChanged = selectionChanged | composerImpl.f(opacityState);
            Object content = composerImpl.R();
            g1.d_2 empty = g1.m_2.a;
            // A new action is built either when any captured value is reported as changed or when
            // R returned the g1.m_2.a object; otherwise the value from R is reused.
            if (selectionChanged || content == empty) {
                // The constructor takes label first, unlike the order of the f checks above.
                // Adding a captured value means updating both this argument list and the checks.
                ApplySubtitleSelection action = new ApplySubtitleSelection(label, selectedSubtitleLabel, options, selectedAudioLabel, expandedState, pickerState, focusState, colorState, opacityState);
                composerImpl.o0(action);
                content = action;
            }
            // The value is cast through KFunction to Function0, so whatever R returns here must
            // implement both interfaces or the cast throws ClassCastException.
            Function0 function = (Function0) (KFunction) content;
            // focusState is checked a second time because the second callback also captures it.
            // The five checks here cover every state that SubtitleSelectionMoveLambda receives.
            boolean moveChanged = composerImpl.f(focusState);
            MutableState sizeState = this.$sizeState$delegate;
            moveChanged = moveChanged | composerImpl.f(sizeState);
            MutableState outlineState = this.$outlineState$delegate;
            moveChanged = moveChanged | composerImpl.f(outlineState);
            MutableState offsetState = this.$offsetState$delegate;
            moveChanged = moveChanged | composerImpl.f(offsetState);
            MutableState fontState = this.$fontState$delegate;
            moveChanged = moveChanged | composerImpl.f(fontState);
            Object content1 = composerImpl.R();
            if (moveChanged || content1 == empty) {
                // The trailing constant 1 is the same on every pass, so it needs no change check.
                content1 = new SubtitleSelectionMoveLambda(focusState, sizeState, outlineState, offsetState, fontState, 1);
                composerImpl.o0(content1);
            }
            Function1 function1 = (Function1) content1;
            // The last argument is the constant 0. $labelMap, $onEvent and $isActive2 go straight
            // from fields, with no checks of their own here.
            ComposeScreenHelpers.SubtitleSettingsPanel(this.$userSettings, this.$isActive, this.$focusedIndex, this.$listState, function, this.$labelMap, function1, this.$onEvent, this.$isActive2, composer, 0);
        } else {
            composerImpl.X();
        }
        return Unit.INSTANCE;
    }
}
