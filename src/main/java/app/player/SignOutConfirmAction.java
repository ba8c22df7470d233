/*
 * Turns the sign-in screen's sign-out confirmation into a no-argument callback: it asks the
 * account view model to sign out, then hides the dialog by writing false into its shown state,
 * returning Unit.
 */
package app.player;

import androidx.compose.runtime.MutableState;
import app.sync4.AccountViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Kind 22: the sign-in screen's sign-out confirmation: signs the account out and closes the dialog. */
public final class SignOutConfirmAction implements Function0<Object> {
    private final AccountViewModel viewModel;
    private final MutableState dialogShown;
    private final int kind;

    public SignOutConfirmAction(AccountViewModel viewModel, MutableState dialogShown, int kind) {
        this.viewModel = viewModel;
        this.dialogShown = dialogShown;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        // The dialog is hidden only after signOut returns; if signOut throws, the dialog stays
        // shown.
        viewModel.signOut();
        dialogShown.setValue(Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
