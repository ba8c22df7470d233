/*
 * No-argument callback that reads one flag from the captured LayoutSettingsUiState, negates it,
 * and passes the resulting event to the captured dispatch function.
 */
package app.settings;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class SettingsDispatchAction implements Function0 {
    public final int variant;
    public final Function1 dispatch;
    /**
     * Read only inside invoke, and the same captured instance is consulted on every call.
     */
    public final LayoutSettingsUiState state;

    public SettingsDispatchAction(Function1 dispatch, LayoutSettingsUiState state, int variant) {
        this.variant = variant;
        this.dispatch = dispatch;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // Variant 0 flips the catalog type suffix; every other variant flips hiding unreleased titles.
        switch (this.variant) {
            case 0:
                // With catalogTypeSuffixEnabled true this dispatches
                // SetCatalogTypeSuffixEnabled(false), and the reverse.
                this.dispatch.invoke(new SetCatalogTypeSuffixEnabled(!this.state.catalogTypeSuffixEnabled));
                return Unit.INSTANCE;
            default:
                this.dispatch.invoke(new SetHideUnreleasedContent(!this.state.hideUnreleasedContent));
                return Unit.INSTANCE;
        }
    }
}
