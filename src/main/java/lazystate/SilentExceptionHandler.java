/*
 * Coroutine exception handler whose handleException has an empty body, so every exception routed
 * to it is dropped without logging or rethrowing. The constructor's key is passed to the base
 * context element.
 */
package lazystate;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class SilentExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    @Override
    public final void handleException(CoroutineContext context, Throwable throwable) {
    }

    public SilentExceptionHandler(CoroutineContext.Key key) {
        super(key);
    }
}
