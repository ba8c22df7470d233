/*
 * Coroutine exception handler that logs each uncaught exception, with its stack trace, at error
 * level under the tag TraktProgressSvc and does nothing more.
 */
package app.sync;

import android.util.Log;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class TraktProgressExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    /**
     * Coroutines look up this element as their handler only when the key given is
     * CoroutineExceptionHandler.Key.
     */
    public TraktProgressExceptionHandler(CoroutineContext.Key key) {
        super(key);
    }

    @Override // kotlinx.coroutines.CoroutineExceptionHandler
    public final void handleException(CoroutineContext coroutineContext, Throwable th) {
        Log.e("TraktProgressSvc", "Uncaught exception in TraktProgressService scope", th);
    }
}
