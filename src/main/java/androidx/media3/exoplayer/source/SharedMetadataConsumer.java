/*
 * A Consumer with no state that casts each value to SampleQueue.SharedSampleMetadata and passes it
 * to SampleQueue.a.
 */
package androidx.media3.exoplayer.source;

import androidx.media3.common.util.Consumer;

public final class SharedMetadataConsumer implements Consumer {
    @Override // androidx.media3.common.util.Consumer
    public final void accept(Object obj) {
        SampleQueue.a((SampleQueue.SharedSampleMetadata) obj);
    }
}
