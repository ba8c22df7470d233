/*
 * Repeats a Ranges.ProfileAvatar call for a PartyProfile with a size, packed color and modifier
 * whenever it is invoked as a composer-taking content lambda.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import party.PartyProfile;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SpacedContent implements Function2 {

    public final PartyProfile profile;

    public final float size;

    public final long color;

    public final Modifier modifier;

    public SpacedContent(PartyProfile profile, float size, long color, Modifier modifier, int changed) {
        this.profile = profile;
        this.size = size;
        this.color = color;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The flag computation starts from the fixed value 49 (binary 110001) rather than from any
        // stored changed value.
        int flags = g1.h_2.J(49);
        Ranges.ProfileAvatar(this.profile, this.size, this.color, this.modifier);
        return Unit.INSTANCE;
    }
}
