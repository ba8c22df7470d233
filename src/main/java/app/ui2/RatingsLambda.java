/*
 * Replays RatingsSection.RatingsRow with the captured ratings, modifier, index, sources list and
 * scale. The first argument is used as the Composer, and the second is ignored.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import com.sysalin.tv.domain.model.PrivaViaRatings;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class RatingsLambda implements Function2 {
    public final float scale;
    public final int changedFlags;
    public final List sources;
    public final PrivaViaRatings ratings;
    public final Modifier modifier;
    public final int defaultFlags;
    public final int index;

    public RatingsLambda(PrivaViaRatings ratings, Modifier modifier, int index, List sources, float scale, int changedFlags, int defaultFlags) {
        this.ratings = ratings;
        this.modifier = modifier;
        this.index = index;
        this.sources = sources;
        this.scale = scale;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;

        // Bit 0 is set before J, so changedFlags 4 is sent as J of 5. defaultFlags goes through
        // unchanged as the last argument.
        int changed = g1.h_2.J(this.changedFlags | 1);

        RatingsSection.RatingsRow(this.ratings, this.modifier, this.index, this.sources, this.scale, composer, changed, this.defaultFlags);
        return Unit.INSTANCE;
    }
}
