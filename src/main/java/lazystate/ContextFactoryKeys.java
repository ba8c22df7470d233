/*
 * Holds shared singletons: one DefaultContextFactory and a StateKey built around Kotlin's Unit.
 */
package lazystate;

import kotlin.Unit;

public abstract class ContextFactoryKeys {
    public static final DefaultContextFactory contextFactoryKey = new DefaultContextFactory();
    public static final StateKey unitKey = new StateKey(Unit.INSTANCE);
}
