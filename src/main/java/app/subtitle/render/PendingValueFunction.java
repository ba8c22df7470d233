/*
 * Zero-argument function bound to a FrameBufferPool that answers one of three queries, chosen by
 * kind. Kind 0 takes the pool's pending render request, kind 1 reads its latest value, and any
 * other kind reports the index of the last request taken. Kinds 0 and 2 share state: lastIndex is
 * written only by the take in kind 0.
 */
package app.subtitle.render;

import kotlin.jvm.functions.Function0;

public final class PendingValueFunction implements Function0 {
    // Selects which value invoke() returns.
    public final int kind;
    public final FrameBufferPool owner;

    public PendingValueFunction(FrameBufferPool frameBufferPool, int kind) {
        this.kind = kind;
        this.owner = frameBufferPool;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // getAndSet(null) takes and clears the request in one atomic step, so a request is
                // handed out at most once; later calls return null until a new request is stored.
                RenderRequest renderRequestAndSet = (RenderRequest) this.owner.pending.getAndSet(null);
                if (renderRequestAndSet == null) {
                    return null;
                }
                FrameBufferPool frameBufferPool = this.owner;
                // The index is recorded before the request is returned, so a following kind-2 call
                // reports the request just taken.
                frameBufferPool.lastIndex = renderRequestAndSet.index;
                return renderRequestAndSet;
            case 1:
                return this.owner.latest.get();
            // Every kind other than 0 and 1 lands here, not only 2.
            default:
                return Integer.valueOf(this.owner.lastIndex);
        }
    }
}
