/*
 * Re-runs RatingsSection.RatingBadge with a captured label, score, ratings object and scale,
 * taking the Composer from the first argument. Both mode cases do the same work: each ORs bit 0
 * into changedFlags, passes the result through g1.h_2.J, and sends it as the only flag word.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import com.sysalin.tv.domain.model.PrivaViaRatings;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class RatingBadgeLambda implements Function2 {
    public final float scale;
    public final String label;
    public final int changedFlags;
    public final double score;
    public final PrivaViaRatings ratings;
    public final int mode;

    public RatingBadgeLambda(String label, double score, PrivaViaRatings ratings, float scale, int changedFlags, int mode) {
        this.mode = mode;
        this.label = label;
        this.score = score;
        this.ratings = ratings;
        this.scale = scale;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.mode) {
            case 0: {
                Composer composer = (Composer) obj;

                // changedFlags 0 becomes 1 and 2 becomes 3 before J. RatingBadge receives no
                // second flag word, so nothing else is forwarded.
                int changed = g1.h_2.J(this.changedFlags | 1);

                RatingsSection.RatingBadge(this.label, this.score, this.ratings, this.scale, composer, changed);
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) obj;

                int changed = g1.h_2.J(this.changedFlags | 1);

                RatingsSection.RatingBadge(this.label, this.score, this.ratings, this.scale, composer, changed);
                return Unit.INSTANCE;
            }
        }
    }
}
