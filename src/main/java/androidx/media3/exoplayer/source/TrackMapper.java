/*
 * A Guava Function whose mapping is chosen by kind: 0 passes a MediaPeriod to
 * MergingMediaPeriod.a, 1 passes an Extractor to BundledExtractorsAdapter.a, and any other kind
 * passes a TrackGroup to TrackGroupArray.a. The input must match the kind, or the cast throws.
 */
package androidx.media3.exoplayer.source;

import androidx.media3.common.TrackGroup;
import androidx.media3.extractor.Extractor;

import com.google.common.base.Function;

public final class TrackMapper implements Function {
    // Selects which of the bodies below runs.
    public final int kind;

    public TrackMapper(int i) {
        this.kind = i;
    }

    @Override // com.google.common.base.Function
    public final Object apply(Object obj) {
        int i = this.kind;
        if (i == 0) {
            return MergingMediaPeriod.a((MediaPeriod) obj);
        }
        if (i == 1) {
            return BundledExtractorsAdapter.a((Extractor) obj);
        }
        return TrackGroupArray.a((TrackGroup) obj);
    }
}
