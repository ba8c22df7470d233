/*
 * Replays one of two composable calls with two captured objects and the Composer that invoke
 * receives. Id 0 calls SettingsComponents.contentBox, and any other id calls SettingsAction.show.
 */
package app.settings;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.focus.FocusRequester;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PlaybackStarter implements Function2 {
    public final int classId;
    /**
     * Typed as Object so one class can serve both targets. The real type is checked only by the
     * cast inside invoke, which throws ClassCastException on a mismatch.
     */
    public final Object first;
    public final Object second;
    public final int changed;
    public final int defaults;

    public PlaybackStarter(Object obj, Object obj2, int i, int i2, int i3) {
        this.classId = i3;
        this.first = obj;
        this.second = obj2;
        this.changed = i;
        this.defaults = i2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.classId) {
            case 0:
                w1.c_2 card = (w1.c_2) this.first;
                q1.t_2 content = (q1.t_2) this.second;
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                // As in the other branch, changed is OR-ed with 1 before g1.h_2.J, while defaults
                // passes through as captured.
                SettingsComponents.contentBox(card, content, composer, g1.h_2.J(this.changed | 1), this.defaults);
                return Unit.INSTANCE;
            default:
                // Any id other than 0 calls SettingsAction.show, so first must be a
                // SettingsViewModel and second a FocusRequester.
                SettingsViewModel viewModel = (SettingsViewModel) this.first;
                FocusRequester focusRequester = (FocusRequester) this.second;
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).getClass();
                SettingsAction.show(viewModel, focusRequester, composer2, g1.h_2.J(this.changed | 1), this.defaults);
                return Unit.INSTANCE;
        }
    }
}
