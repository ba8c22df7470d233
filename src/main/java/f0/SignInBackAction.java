package f0;

import androidx.compose.runtime.MutableState;
import app.sync4.AccountViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The sign-in screen's back handler (kind 7): back from the signed-out email form returns to the QR
 * panel; otherwise the QR session ends, the exit is marked, and onBack leaves the screen.
 */
public final class SignInBackAction implements Function0<Object> {
    private final AccountViewModel viewModel;
    private final Function0 onBack;
    private final MutableState exitRequested;
    private final int kind;

    public SignInBackAction(AccountViewModel viewModel, Function0 onBack, MutableState exitRequested, int kind) {
        this.viewModel = viewModel;
        this.onBack = onBack;
        this.exitRequested = exitRequested;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        if (viewModel.isEmailSignInMode()
                && !(viewModel.uiState.getValue().getAuthState() instanceof com.sysalin.tv.domain.model.AuthState.FullAccount)) {
            viewModel.setEmailSignInMode(false);
            return Unit.INSTANCE;
        }
        viewModel.stopQrLoginPolling();
        exitRequested.setValue(Boolean.TRUE);
        onBack.invoke();
        return Unit.INSTANCE;
    }
}
