/*
 * Dispose callback whose kind selects one of two private clean-up methods: clearPending for kind
 * 0, clearState for any other kind.
 */
package app.callbacks;

import runtime.DisposableEffectResult;

public final class PendingReleaser implements DisposableEffectResult {
    public final int kind;

    public PendingReleaser(int i) {
        this.kind = i;
    }

    private final void clearPending() {
    }

    private final void clearState() {
    }

    @Override
    public final void dispose() {
        switch (this.kind) {
            case 0:
                clearPending();
                break;
            default:
                clearState();
                break;
        }
    }
}
