package app.sync4;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * The reference AccountViewModel::signIn that the sign-in screen hands to its email form as onSubmit
 * (arity, receiver, owner, name, signature and flags as a function reference takes them).
 */
public final class SignInReference extends FunctionReferenceImpl implements Function2 {
    public SignInReference(int arity, Object receiver, Class<?> owner, String name, String signature, int flags, int kind) {
        super(arity, receiver, owner, name, signature, flags);
    }

    @Override
    public Object invoke(Object email, Object password) {
        ((AccountViewModel) this.receiver).signIn((String) email, (String) password);
        return Unit.INSTANCE;
    }
}
