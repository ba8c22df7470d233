package app.ui2;

import androidx.compose.runtime.Composer;
import app.settings.ShimmerPlaceholdersKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Replays one shimmer helper with the same model, chosen by kind.
 */
public final class SwitchedActionLambda implements Function2 {
    public final d2.m0_2 model;
    public final int kind;

    /**
     * changed is accepted but not stored.
     */
    public SwitchedActionLambda(d2.m0_2 model, int changed, int kind) {
        this.kind = kind;
        this.model = model;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // kind 0 draws the divider and 1 the details layout. 2 and any other value draw the card.
        // Each branch draws with the held model; the source-form placeholders take no composer.
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                int i = g1.h_2.J(1);
                ShimmerPlaceholdersKt.ShimmerDivider(this.model);
                return Unit.INSTANCE;

            case 1:
                composer = (Composer) obj;
                ((Integer) obj2).getClass();
                i = g1.h_2.J(1);
                ShimmerPlaceholdersKt.ShimmerDetailsLayout(this.model);
                return Unit.INSTANCE;

            case 2:
            default:
                composer = (Composer) obj;
                ((Integer) obj2).getClass();
                i = g1.h_2.J(1);
                ShimmerPlaceholdersKt.ShimmerCard(this.model);
                return Unit.INSTANCE;
        }
    }
}
