/*
 * Contract that turns an Android Context into a Catalog session.
 */
package lazystate;

import android.content.Context;

public interface ContextFactory {
    Catalog createSession(Context context);
}
