/*
 * Captures one boolean and, when called with a composer, renders either PartyHost.flagContent for
 * kind 0 or ComposeHelpers.shimmerSection for any other kind. Both receive the same boolean, the
 * composer and g1.h_2.J(1).
 */
package app.catalog.prefetch;

import androidx.compose.runtime.Composer;
import app.settings.ComposeHelpers;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class FlagContentLambda implements Function2 {
    public final int kind;
    public final boolean $isEpisodeFoundInSlot;

    /**
     * The parameter $isEditing is stored as $isEpisodeFoundInSlot, and flags is ignored. Kind is
     * taken as given, so any non-zero value renders the shimmer section.
     */
    public FlagContentLambda(boolean $isEditing, int flags, int kind) {
        this.kind = kind;
        this.$isEpisodeFoundInSlot = $isEditing;
    }

    @Override
    public final Object invoke(Object composer, Object index) {
        // The second argument, index, is never read. Only the composer and the captured flag reach
        // either target.
        Composer currentComposer = (Composer) composer;
        switch (this.kind) {
            case 0:
                PartyHost.flagContent(this.$isEpisodeFoundInSlot, currentComposer, g1.h_2.J(1));
                return Unit.INSTANCE;
            default:
                ComposeHelpers.shimmerSection(this.$isEpisodeFoundInSlot, currentComposer, g1.h_2.J(1));
                return Unit.INSTANCE;
        }
    }
}
