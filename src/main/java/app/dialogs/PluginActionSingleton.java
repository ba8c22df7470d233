/*
 * Nine stateless action instances created once at class load. The class has no fields and no
 * equals override, so each instance is told apart only by identity. Handlers must therefore
 * compare against these shared references rather than building new instances.
 */
package app.dialogs;

public final class PluginActionSingleton implements PluginAction {
    public static final PluginActionSingleton firstAction;
    public static final PluginActionSingleton secondAction;
    public static final PluginActionSingleton thirdAction;
    public static final PluginActionSingleton fourthAction;
    public static final PluginActionSingleton fifthAction;
    public static final PluginActionSingleton sixthAction;
    public static final PluginActionSingleton seventhAction;
    public static final PluginActionSingleton eighthAction;
    public static final PluginActionSingleton ninthAction;
    /** The second and third instances under the names the message timers (DelayedDismissal) give them. */
    public static final PluginActionSingleton clearError;
    public static final PluginActionSingleton clearSuccess;

    static {
        firstAction = new PluginActionSingleton();
        secondAction = new PluginActionSingleton();
        thirdAction = new PluginActionSingleton();
        fourthAction = new PluginActionSingleton();
        fifthAction = new PluginActionSingleton();
        sixthAction = new PluginActionSingleton();
        seventhAction = new PluginActionSingleton();
        eighthAction = new PluginActionSingleton();
        ninthAction = new PluginActionSingleton();
        // These two are extra names for existing objects: clearError == secondAction and
        // clearSuccess == thirdAction hold by reference.
        clearError = secondAction;
        clearSuccess = thirdAction;
    }
}
