/*
 * Function0 bound to one CatalogViewModel that, on each invoke, hands one fixed singleton action
 * object to its dispatch method and returns Unit.
 */
package app.discover;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Dispatches one of the catalog actions, selected by kind.
public final class DispatchCallback implements Function0 {
    public final int kind;
    public final CatalogViewModel target;

    public DispatchCallback(CatalogViewModel catalogViewModel, int kind) {
        this.kind = kind;
        this.target = catalogViewModel;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                this.target.dispatch(AuthSession.INSTANCE);
                return Unit.INSTANCE;
            case 1:
                this.target.dispatch(RefreshAction.INSTANCE);
                return Unit.INSTANCE;
            case 2:
                this.target.dispatch(DismissAction.INSTANCE);
                return Unit.INSTANCE;
            // Kind 2 and every unlisted kind dispatch DismissAction, so only kinds 0 and 1 pick a
            // different action.
            default:
                this.target.dispatch(DismissAction.INSTANCE);
                return Unit.INSTANCE;
        }
    }
}
