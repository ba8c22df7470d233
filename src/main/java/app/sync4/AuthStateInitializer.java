package app.sync4;

import kotlin.jvm.functions.Function0;

/**
 * The initial value of the email sign-in form's saveable text holders (AuthScreen.EmailSignInForm): kind 3
 * the email, kind 4 the password, each an empty text state.
 */
public final class AuthStateInitializer implements Function0<Object> {
    private final int kind;

    public AuthStateInitializer(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        return g1.h_2.s("");
    }
}
