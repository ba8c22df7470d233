/*
 * Holds one shared CounterState, built with a count of zero, for use as a static default.
 */
package playback;

import app.ui.CounterState;

public abstract class DefaultValueHolder {
    public static final CounterState defaultValue = new CounterState(0);
}
