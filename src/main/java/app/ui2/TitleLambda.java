/*
 * Re-runs CatalogKeyResolver.TitleSection with the genres, title, subtitle, description, duration,
 * three callbacks and modifier captured at construction. The first argument is used as the
 * Composer, and the second is ignored.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class TitleLambda implements Function2 {
    public final Function0 onBack;
    public final Modifier modifier;
    public final String title;
    public final String description;
    public final long duration;
    public final Function0 onPlay;
    public final List genres;
    public final int changedFlags;
    public final Function1 onInfo;
    public final String subtitle;

    public TitleLambda(List genres, String title, String subtitle, String description, long duration, Function0 onPlay, Function1 onInfo, Function0 onBack, Modifier modifier, int changedFlags) {
        this.genres = genres;
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
        this.duration = duration;
        this.onPlay = onPlay;
        this.onInfo = onInfo;
        this.onBack = onBack;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {

        // Setting bit 0 turns changedFlags 8 into 9 before J. TitleSection takes only this one
        // flag word, so no default mask is stored or passed.
        int changed = g1.h_2.J(this.changedFlags | 1);

        CatalogKeyResolver.TitleSection(this.genres, this.title, this.subtitle, this.description, this.duration, this.onPlay, this.onInfo, this.onBack, this.modifier, (Composer) obj, changed);
        return Unit.INSTANCE;
    }
}
