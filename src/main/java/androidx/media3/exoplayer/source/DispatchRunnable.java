/*
 * A Runnable that keeps a receiver and an argument for a later run. Kind 0 passes a
 * ProgressiveMediaPeriod and a SeekMap to ProgressiveMediaPeriod.a, and every nonzero kind passes
 * a Consumer and a MediaSourceEventListener to EventDispatcher.a.
 */
package androidx.media3.exoplayer.source;

import androidx.media3.common.util.Consumer;
import androidx.media3.extractor.SeekMap;

public final class DispatchRunnable implements Runnable {
    // Selects which of the bodies below runs.
    public final int kind;
    public final Object receiver;
    public final Object argument;

    public DispatchRunnable(Object receiver, Object argument, int i) {
        this.kind = i;
        this.receiver = receiver;
        this.argument = argument;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (this.kind != 0) {
            MediaSourceEventListener.EventDispatcher.a((Consumer) this.receiver, (MediaSourceEventListener) this.argument);
        } else {
            ProgressiveMediaPeriod.a((ProgressiveMediaPeriod) this.receiver, (SeekMap) this.argument);
        }
    }
}
