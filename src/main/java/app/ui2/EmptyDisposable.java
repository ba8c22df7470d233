/*
 * A disposable-effect result whose dispose does nothing, for effects without cleanup.
 */
package app.ui2;

import runtime.DisposableEffectResult;

public final class EmptyDisposable implements DisposableEffectResult {
    @Override
    public final void dispose() {
    }
}
