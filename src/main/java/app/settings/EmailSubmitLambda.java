/*
 * Runs the email form's submit: it keeps the submit flag, the callback and the two field states it
 * was built with, and each call forwards the current field values to onSubmit, or does nothing if
 * the flag was false.
 */
package app.settings;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Kind 1: the email form's submit: when it may submit, hands the trimmed email and the password to
 * onSubmit.
 */
public final class EmailSubmitLambda implements Function0<Object> {
    /**
     * Fixed when the instance is built, while email and password are read on each invoke, so a
     * changed flag needs a new instance but edited fields do not.
     */
    private final boolean canSubmit;
    private final Function2 onSubmit;
    private final MutableState email;
    private final MutableState password;
    private final int kind;

    public EmailSubmitLambda(boolean canSubmit, Function2 onSubmit, MutableState email, MutableState password, int kind) {
        this.canSubmit = canSubmit;
        this.onSubmit = onSubmit;
        this.email = email;
        this.password = password;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        if (canSubmit) {
            onSubmit.invoke(((String) email.getValue()).trim(), password.getValue());
        }
        return Unit.INSTANCE;
    }
}
