/*
 * One static composition local, built during class initialisation directly by the
 * CompositionLocal2 constructor from DispatchFunction(12).
 */
package app.callbacks;

import com.elvarex.cloudstream3.network.DispatchFunction;

import runtime.CompositionLocal2;

public abstract class SharedHolder {
    public static final CompositionLocal2 sharedStore;

    static {
        DispatchFunction dispatchFunction = new DispatchFunction(12);
        sharedStore = new CompositionLocal2(dispatchFunction);
    }
}
