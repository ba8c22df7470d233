/*
 * Draws one of two panels: a ComposeHelpers.ShimmerCardColumn fed an AccountViewModel, or an
 * AddonRepository.OffsetPanel fed OffsetStates. The constructor that built the object fixes flags,
 * and flags decides both the branch and the cast applied to callback.
 */
package app.ui2;

import app.account.AccountViewModel;
import app.settings.ComposeHelpers;
import app.ui.detail.AddonRepository;
import app.ui.detail.OffsetStates;

import androidx.compose.runtime.Composer;

import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Composable lambda that renders either a shimmer-card column (kind 0) or an
 * offset panel (kind 1).
 */
public final class ComposeRetryAction implements Function2 {
    public final int flags;
    public final Modifier modifier;
    public final boolean enabled;
    public final Object callback;

    /**
     * Sets flags to 0, so callback holds an AccountViewModel and invoke casts it back to that
     * type.
     */
    public ComposeRetryAction(Modifier modifier, boolean enabled, AccountViewModel vm, int changed) {
        this.flags = 0;
        this.modifier = modifier;
        this.enabled = enabled;
        this.callback = vm;
    }

    /**
     * Sets flags to 1, so callback holds OffsetStates; with only these two constructors, flags is
     * always 0 or 1.
     */
    public ComposeRetryAction(boolean enabled, OffsetStates states, Modifier modifier, int changed) {
        this.flags = 1;
        this.enabled = enabled;
        this.callback = states;
        this.modifier = modifier;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object invoke(Object p1, Object p2) {
        Composer c = (Composer) p1;
        ((Integer) p2).getClass();
        switch (flags) {
            case 0:
                ComposeHelpers.ShimmerCardColumn(
                        modifier, enabled, (AccountViewModel) callback, c, g1.h_2.updateChangedFlags(1));
                return Unit.INSTANCE;
            // Flag constant 49 here and 1 for the other panel; neither depends on the stored
            // values.
            case 1:
            default:
                AddonRepository.OffsetPanel(
                        enabled, (OffsetStates) callback, modifier, c, g1.h_2.updateChangedFlags(49));
                return Unit.INSTANCE;
        }
    }
}
