/*
 * Packs a float spacing and one object into a Function2 that renders either a party member entry
 * or a shimmer row. The branch is chosen by $id, which the constructor sets.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import app.settings.ComposeHelpers;
import graphics.Brush2;
import runtime.ComposerImpl;
import runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import party.PartyMember;

public final class SpacedComposeLambda implements Function2 {
    public final int $id;
    public final Object $sessionState;
    public final float $spacing;

    /**
     * Selects the shimmer branch and stores the brush in $sessionState.
     */
    public SpacedComposeLambda(float spacing, Brush2 brush, int flags) {
        this.$id = 1;
        this.$spacing = spacing;
        this.$sessionState = brush;
    }

    @Override
    public final Object invoke(Object composerObject, Object flagsObject) {
        switch (this.$id) {
            case 0:
                PartyMember partyMember = (PartyMember) this.$sessionState;
                Composer composer = (Composer) composerObject;
                int changed = (Integer) flagsObject;
                // The low two bits of the incoming mask decide parametersChanged. A mask of 2
                // gives false with forceFlag 0, while 3 gives true with forceFlag 1. U receives
                // both, and its result picks between rendering and skipToGroupEnd.
                boolean parametersChanged = (changed & 3) != 2;
                int forceFlag = changed & 1;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (composerImpl.U(forceFlag, parametersChanged)) {
                    // Only the member and the spacing come from this object. The rest are fixed:
                    // null, 0L, a mask of 0 and a final int of 26.
                    AspectMode.renderPartyMember(partyMember, null, this.$spacing, null, 0L, composer, 0, 26);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            default:
                float spacing = this.$spacing;
                // This branch does not read the incoming mask and always passes
                // updateChangedFlags(7).
                ComposeHelpers.ShimmerRow(spacing, (Brush2) this.$sessionState, (Composer) composerObject, ComposerKt.updateChangedFlags(7));
                return Unit.INSTANCE;
        }
    }

    /**
     * Selects branch 0, which casts $sessionState back to a PartyMember.
     */
    public SpacedComposeLambda(PartyMember partyMember, float spacing) {
        this.$id = 0;
        this.$sessionState = partyMember;
        this.$spacing = spacing;
    }
}
