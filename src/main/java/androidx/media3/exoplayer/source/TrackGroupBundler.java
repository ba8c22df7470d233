/*
 * A Guava Function that converts between TrackGroup and Bundle: kind 0 turns a TrackGroup into a
 * Bundle with toBundle, and any other kind rebuilds a TrackGroup with TrackGroup.fromBundle.
 */
package androidx.media3.exoplayer.source;

import android.os.Bundle;

import androidx.media3.common.TrackGroup;

import com.google.common.base.Function;

public final class TrackGroupBundler implements Function {
    // Selects which of the bodies below runs.
    public final int kind;

    public TrackGroupBundler(int i) {
        this.kind = i;
    }

    @Override // com.google.common.base.Function
    public final Object apply(Object obj) {
        int i = this.kind;
        return i != 0 ? TrackGroup.fromBundle((Bundle) obj) : ((TrackGroup) obj).toBundle();
    }
}
