package app.ui2;

import app.settings.ComposeHelpers;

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
        // Every branch passes J(1).
        switch (this.kind) {
            case 0:
                g1.n_2 composer = (g1.n_2) obj;
                ((Integer) obj2).getClass();
                int i = g1.h_2.J(1);
                ComposeHelpers.ShimmerDivider(this.model, composer, i);
                return Unit.INSTANCE;

            case 1:
                composer = (g1.n_2) obj;
                ((Integer) obj2).getClass();
                i = g1.h_2.J(1);
                ComposeHelpers.ShimmerDetailsLayout(this.model, composer, i);
                return Unit.INSTANCE;

            case 2:
            default:
                composer = (g1.n_2) obj;
                ((Integer) obj2).getClass();
                i = g1.h_2.J(1);
                ComposeHelpers.ShimmerCard(this.model, composer, i);
                return Unit.INSTANCE;
        }
    }
}
