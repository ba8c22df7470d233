/*
 * Calls AppUtils.LetterAvatar again with the text, subtitle, modifier, alpha, color and enabled
 * flag captured at construction, taking the Composer from the first argument. The second argument
 * is never read.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import app.settings.AppUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LetterAvatarRestart implements Function2 {
    public final float alpha;
    public final String text;
    public final String color;
    public final Modifier modifier;
    public final String subtitle;
    public final int changedFlags;
    public final boolean enabled;
    public final int defaultFlags;

    /**
     * Text comes before subtitle, the same order in which LetterAvatar receives them. defaultFlags
     * is stored only so it can be forwarded unchanged as the last argument.
     */
    public LetterAvatarRestart(String text, String subtitle, Modifier modifier, float alpha, String color, boolean enabled, int changedFlags, int defaultFlags) {
        this.text = text;
        this.subtitle = subtitle;
        this.modifier = modifier;
        this.alpha = alpha;
        this.color = color;
        this.enabled = enabled;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object obj, Object o2) {

        // Bit 0 is forced on, e.g. changedFlags 6 gives 7. obj is cast to Composer only at the call
        // itself.
        int changed = g1.h_2.J(this.changedFlags | 1);

        AppUtils.LetterAvatar(this.text, this.subtitle, this.modifier, this.alpha, this.color, this.enabled, (Composer) obj, changed, this.defaultFlags);
        return Unit.INSTANCE;
    }
}
