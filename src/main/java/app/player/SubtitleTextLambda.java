/*
 * Renders subtitle or styled text in one of two modes. Mode 0 takes a SubtitleSyncCue, strips tags
 * and line-break markers from its text, and draws the result with a text style read from the
 * composer, choosing one argument from the boolean MutableState. Mode 1 forwards the string, the
 * h3.s0_2 value and timeoutMillis to StyledTextKt.styledText.
 */
package app.player;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import app.home.StyledTextKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

public final class SubtitleTextLambda implements Function2 {
    public final int mode;
    public final Object text;
    public final long timeoutMillis;
    public final Object visible;

    public SubtitleTextLambda(String text, h3.s0_2 visible, long timeoutMillis, int changed) {
        this.mode = 1;
        this.text = text;
        this.visible = visible;
        this.timeoutMillis = timeoutMillis;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        State state;
        switch (this.mode) {
            case 0: {
                SubtitleSyncCue subtitleSyncCue = (SubtitleSyncCue) this.text;
                state = (MutableState) this.visible;
                Composer composer = (Composer) composerArg;
                int changed = (Integer) changedArg;
                boolean shouldCompose = (changed & 3) != 2;
                int forceFlag = changed & 1;
                g1.k0_2 composerImpl = (g1.k0_2) composer;
                if (composerImpl.U(forceFlag, shouldCompose)) {
                    String str = subtitleSyncCue.text;
                    // Strip styling tags and line breaks, then collapse whitespace.
                    String stripped = StringsKt.replace(StringsKt.replace(StringsKt.replace(SubtitleTimingKt.assTagRegex.replace(str, ""), "\\N", " ", false), "\\n", " ", false), "\n", " ", false);
                    String collapsed = StringsKt.trim(new Regex("\\s+").replace(stripped, " ")).toString();
                    // If cleaning leaves nothing, for example text made only of assTagRegex
                    // matches, the trimmed original is shown instead. The cue renders empty only
                    // when its raw text is blank.
                    String strTrim = StringsKt.isBlank(collapsed) ? StringsKt.trim(str).toString() : collapsed;
                    h3.s0_2 textStyle = ((y5.i2_2) composerImpl.j(y5.j2_2.a)).j;
                    // The visible state must hold a Boolean. When it is true, timeoutMillis is the
                    // third argument; when it is false, d2.z_2.d is passed.
                    y5.h2_2.b(strTrim, null, ((Boolean) state.getValue()).booleanValue() ? this.timeoutMillis : d2.z_2.d, 0L, null, null, 0L, null, 0L, 2, false, 1, 0, null, textStyle, composer, 0, 3120, 55290);
                } else {
                    composerImpl.X();
                }
                return Unit.INSTANCE;
            }
            default: {
                Composer composer2 = (Composer) composerArg;
                ((Number) changedArg).intValue();
                int changed = g1.h_2.J(1);
                StyledTextKt.styledText((String) this.text, (h3.s0_2) this.visible, this.timeoutMillis, composer2, changed);
                return Unit.INSTANCE;
            }
        }
    }

    public SubtitleTextLambda(SubtitleSyncCue text, long timeoutMillis, MutableState visible) {
        this.mode = 0;
        this.text = text;
        this.timeoutMillis = timeoutMillis;
        this.visible = visible;
    }
}
