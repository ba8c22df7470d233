package app.dialogs;



import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The kind selects the behaviour. Kinds 0 to 5 post a fixed singleton event and return Unit. Kinds
 * 6 and 7 return data, and every other kind reads the wordmark bytes.
 */
public final class PluginActionInvoker implements Function0 {
    public final PluginViewModel owner;
    public final int kind;

    public PluginActionInvoker(PluginViewModel owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                owner.onEvent(PluginActionSingleton.eighthAction);
                return Unit.INSTANCE;
            case 1:
                owner.onEvent(PluginActionSingleton.ninthAction);
                return Unit.INSTANCE;
            case 2:
                owner.onEvent(PluginActionSingleton.fourthAction);
                return Unit.INSTANCE;
            case 3:
                owner.onEvent(PluginActionSingleton.seventhAction);
                return Unit.INSTANCE;
            case 4:
                owner.onEvent(PluginActionSingleton.fifthAction);
                return Unit.INSTANCE;
            case 5:
                owner.onEvent(PluginActionSingleton.sixthAction);
                return Unit.INSTANCE;
            // Kinds 6, 7 and the default stand in left-out PluginActionInvokerPending.java: they read members the built PluginViewModel and AppUtils2 lack.
            case 6:
            case 7:
            default:
                throw new kotlin.NotImplementedError("PluginActionInvoker kind " + this.kind + ": see PluginActionInvokerPending.java");
        }
    }
}
