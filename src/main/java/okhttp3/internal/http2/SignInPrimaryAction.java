package okhttp3.internal.http2;

import androidx.compose.runtime.MutableState;
import app.sync4.AccountViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The sign-in screen's primary button (an own lambda R8 placed here): signed in, it asks to sign out
 * (the dialog); signed out, it switches the QR panel to the email form.
 */
public final class SignInPrimaryAction implements Function0<Object> {
    private final boolean isSignedIn;
    private final AccountViewModel viewModel;
    private final MutableState signOutDialogShown;

    public SignInPrimaryAction(boolean isSignedIn, AccountViewModel viewModel, MutableState signOutDialogShown) {
        this.isSignedIn = isSignedIn;
        this.viewModel = viewModel;
        this.signOutDialogShown = signOutDialogShown;
    }

    @Override
    public Object invoke() {
        if (isSignedIn) {
            signOutDialogShown.setValue(Boolean.TRUE);
        } else {
            viewModel.setEmailSignInMode(true);
        }
        return Unit.INSTANCE;
    }
}
