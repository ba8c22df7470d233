package app.sync4;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The sign-in screen's secondary button (and the back action): in the signed-out email form it returns
 * to the QR panel; otherwise it leaves the screen, through onSignOut where the caller gave one and the
 * account is signed in, else through onBack.
 */
public final class SecondaryActionHandler implements Function0<Object> {
    private final boolean hasSignOut;
    private final Function0 onSignOut;
    private final boolean isSignedIn;
    private final AccountViewModel viewModel;
    private final Function0 onBack;
    private final MutableState exitRequested;

    public SecondaryActionHandler(boolean hasSignOut, Function0 onSignOut, boolean isSignedIn, AccountViewModel viewModel,
            Function0 onBack, MutableState exitRequested) {
        this.hasSignOut = hasSignOut;
        this.onSignOut = onSignOut;
        this.isSignedIn = isSignedIn;
        this.viewModel = viewModel;
        this.onBack = onBack;
        this.exitRequested = exitRequested;
    }

    @Override
    public Object invoke() {
        if (!isSignedIn && viewModel.isEmailSignInMode()) {
            viewModel.setEmailSignInMode(false);
            return Unit.INSTANCE;
        }
        exitRequested.setValue(Boolean.TRUE);
        if (isSignedIn && hasSignOut) {
            onSignOut.invoke();
        } else {
            onBack.invoke();
        }
        return Unit.INSTANCE;
    }
}
