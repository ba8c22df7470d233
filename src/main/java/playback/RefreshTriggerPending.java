/*
 * Adds one to RefreshTrigger's shared counter flow without losing concurrent increments, then
 * returns a DelegatingAdapter built with 6.
 */
package playback;

import app.platform.DelegatingAdapter;

import kotlinx.coroutines.flow.MutableStateFlow;

// RefreshTrigger.increment, moved aside unchanged: its DelegatingAdapter (app.platform) is left out.
public abstract class RefreshTriggerPending {
    static final MutableStateFlow counter = RefreshTrigger.counter;

    public static DelegatingAdapter increment() {
        MutableStateFlow flow;
        Object current;
        // A failed compareAndSet means another writer changed the value first, so it is reread and
        // the step retried.
        do {
            flow = counter;
            current = flow.getValue();
        } while (!flow.compareAndSet(current, ((Number) current).intValue() + 1));

        return new DelegatingAdapter(6);
    }
}
