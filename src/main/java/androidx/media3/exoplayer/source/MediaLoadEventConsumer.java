/*
 * A Consumer that binds an EventDispatcher, a LoadEventInfo and a MediaLoadData, so that each
 * listener later passed to accept gets the same load event. Kind 0 forwards to EventDispatcher.f
 * and any other kind to EventDispatcher.g, with the listener as the last argument.
 */
package androidx.media3.exoplayer.source;

import androidx.media3.common.util.Consumer;

public final class MediaLoadEventConsumer implements Consumer {
    // Selects which of the bodies below runs.
    public final int kind;
    public final MediaSourceEventListener.EventDispatcher eventDispatcher;
    public final LoadEventInfo loadEventInfo;
    public final MediaLoadData mediaLoadData;

    public MediaLoadEventConsumer(MediaSourceEventListener.EventDispatcher eventDispatcher, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, int i) {
        this.kind = i;
        this.eventDispatcher = eventDispatcher;
        this.loadEventInfo = loadEventInfo;
        this.mediaLoadData = mediaLoadData;
    }

    @Override // androidx.media3.common.util.Consumer
    public final void accept(Object obj) {
        int i = this.kind;
        if (i == 0) {
            MediaLoadData mediaLoadData = this.mediaLoadData;
            MediaSourceEventListener.EventDispatcher.f(this.eventDispatcher, this.loadEventInfo, mediaLoadData, (MediaSourceEventListener) obj);
        } else {
            MediaLoadData mediaLoadData = this.mediaLoadData;
            MediaSourceEventListener.EventDispatcher.g(this.eventDispatcher, this.loadEventInfo, mediaLoadData, (MediaSourceEventListener) obj);
        }
    }
}
