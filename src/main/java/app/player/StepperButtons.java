/*
 * Draws a subtitle size stepper as a two-argument composable function. Kind 0 draws a decrease
 * button, then the size followed by a percent sign, then an increase button. Each button runs a
 * PlayerAdjustAction built from onStep and the preferences, with 12 for decrease and 13 for
 * increase. Any other kind draws a captionRow whose content is a new kind-0 instance holding the
 * same three values, so the non-zero kinds wrap kind 0.
 */
package app.player;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.focus.FocusRequester;
import com.sysalin.tv.R;
import com.sysalin.tv.data.local.SubtitleStyleSettings;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class StepperButtons implements Function2 {
    /**
     * Used only by the decrease button in kind 0.
     */
    public final FocusRequester label;
    public final SubtitleStyleSettings preferences;
    public final int kind;
    public final Function1 onStep;

    public StepperButtons(Function1 onStep, SubtitleStyleSettings preferences, FocusRequester label, int kind) {
        this.kind = kind;
        this.onStep = onStep;
        this.preferences = preferences;
        this.label = label;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        FocusRequester label = this.label;
        Function1 function1 = this.onStep;
        SubtitleStyleSettings playbackOptions = this.preferences;
        switch (i) {
            case 0: {
                Composer composer = (Composer) obj;
                int intValue = (Integer) obj2;
                // The low two bits decide shouldCompose, which is false only when they equal 2. If
                // U returns false the buttons are skipped and X is called.
                boolean shouldCompose = (intValue & 3) != 2;
                g1.k0_2 composerImpl = (g1.k0_2) composer;
                if (composerImpl.U(intValue & 1, shouldCompose)) {
                    j2.e_2 decreaseIcon = z0.e_2.d();
                    String decreaseText = a.a_2.T(R.string.cd_decrease, composer);
                    // The decrease and increase actions each have their own check. Both are
                    // rebuilt when onStep or preferences changes, or when R returns the empty
                    // marker.
                    boolean decreaseChanged = composerImpl.f(function1) | composerImpl.f(playbackOptions);
                    Object decreaseAction = composerImpl.R();
                    g1.d_2 emptyMarker = g1.m_2.a;
                    if (decreaseChanged || decreaseAction == emptyMarker) {
                        decreaseAction = new PlayerAdjustAction(function1, playbackOptions, 12);
                        composerImpl.o0(decreaseAction);
                    }
                    // Only the decrease button receives the value that b2.d_2.d builds from label.
                    // The increase button passes null in that place and 8 as its last argument.
                    SubtitleComponents.actionButton(decreaseIcon, decreaseText, (Function0) decreaseAction, b2.d_2.d(w1.n_2.b, label), composer, 0, 0);
                    // Shown as the size followed by a percent sign, so 100 is shown as 100%.
                    SubtitleComponents.headerText(0, composer, playbackOptions.size + "%");
                    j2.e_2 increaseIcon = k8.d_2.v();
                    String increaseText = a.a_2.T(R.string.cd_increase, composer);
                    boolean increaseChanged = composerImpl.f(function1) | composerImpl.f(playbackOptions);
                    Object increaseAction = composerImpl.R();
                    if (increaseChanged || increaseAction == emptyMarker) {
                        increaseAction = new PlayerAdjustAction(function1, playbackOptions, 13);
                        composerImpl.o0(increaseAction);
                    }
                    SubtitleComponents.actionButton(increaseIcon, increaseText, (Function0) increaseAction, null, composer, 0, 8);
                } else {
                    composerImpl.X();
                }
                return Unit.INSTANCE;
            }
            default: {
                Composer composer2 = (Composer) obj;
                int intValue2 = (Integer) obj2;
                boolean shouldCompose2 = (intValue2 & 3) != 2;
                g1.k0_2 composerImpl2 = (g1.k0_2) composer2;
                if (composerImpl2.U(intValue2 & 1, shouldCompose2)) {
                    // A fresh kind-0 instance, carrying the same callback, preferences and label,
                    // is passed through q1.y_2.d and becomes captionRow's content.
                    SubtitleComponents.captionRow(null, q1.y_2.d(1439990183, new StepperButtons(function1, playbackOptions, label, 0), composer2), composer2, 48, 1);
                } else {
                    composerImpl2.X();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
