/*
 * Captures the arguments of CatalogKeyResolver.LabelWithCount and calls it again with a given
 * Composer.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LabelWithCountRestart implements Function2 {
    public final float fontSize;
    public final Modifier modifier;
    public final String label;
    public final Integer count;
    public final int flags;
    public final int changedFlags;

    public LabelWithCountRestart(float fontSize, Modifier modifier, String label, Integer count, int flags, int changedFlags) {
        this.fontSize = fontSize;
        this.modifier = modifier;
        this.label = label;
        this.count = count;
        this.flags = flags;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The Integer second argument is only null-checked through getClass; its value is ignored.
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();

        // flags is made odd with | 1 and passed through J into the composer slot. changedFlags
        // goes in unchanged in the last position, so swapping the two changes what LabelWithCount
        // receives. Example: flags 0 reaches J as 1.
        int i = this.flags;
        int j = g1.h_2.J(i | 1);

        CatalogKeyResolver.LabelWithCount(
            this.fontSize,
            this.modifier,
            this.label,
            this.count,
            composer,
            j,
            this.changedFlags
        );

        return Unit.INSTANCE;
    }
}
