/*
 * Creates each session by wrapping the Context in a new AnalyticsTracker, storing Unit under
 * ContextFactoryKeys.unitKey in the tracker's state map, and returning the tracker's build()
 * result.
 */
package lazystate;

import android.content.Context;

import app.analytics.AnalyticsTracker;

import kotlin.Unit;

public final class DefaultContextFactory implements ContextFactory {
    @Override
    public final Catalog createSession(Context context) {
        AnalyticsTracker tracker = new AnalyticsTracker(context);
        ((StateMap) tracker.stateMap).setState(ContextFactoryKeys.unitKey, Unit.INSTANCE);
        return tracker.build();
    }
}
