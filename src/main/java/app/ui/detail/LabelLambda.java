/*
 * Replays ContentScreens.LabelRow with two stored text-and-long pairs when invoked with a
 * Composer; the int argument is ignored.
 */
package app.ui.detail;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LabelLambda implements Function2 {
    public final String primaryText;
    public final long primaryId;
    public final String secondaryText;
    public final long secondaryId;

    /**
     * The trailing int parameter is not stored.
     */
    public LabelLambda(String primaryText, long primaryId, String secondaryText, long secondaryId, int i) {
        this.primaryText = primaryText;
        this.primaryId = primaryId;
        this.secondaryText = secondaryText;
        this.secondaryId = secondaryId;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        ((Number) p2).intValue();
        // The last LabelRow argument is always g1.h_2.J(1), independent of the caller.
        int i = g1.h_2.J(1);
        ContentScreens.LabelRow(primaryText, primaryId, secondaryText, secondaryId, composer, i);
        return Unit.INSTANCE;
    }
}
