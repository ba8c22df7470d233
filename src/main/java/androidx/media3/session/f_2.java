/*
 * Converts between objects and Bundles, one direction per kind: kind 0 bundles a CommandButton,
 * kind 1 a MediaItem, kind 3 a MediaItem with its local configuration, and kind 2 or any other
 * kind rebuilds a MediaItem from a Bundle.
 */
package androidx.media3.session;

import android.os.Bundle;

import androidx.media3.common.MediaItem;

public final class f_2 implements n7.d_2 {
    // Selects which conversion apply() performs.
    public final int a;

    public f_2(int i) {
        this.a = i;
    }

    @Override // n7.d_2
    public final Object apply(Object obj) {
        switch (this.a) {
            case 0:
                return ((CommandButton) obj).toBundle();
            case 1:
                return ((MediaItem) obj).toBundle();
            case 2:
                return MediaItem.fromBundle((Bundle) obj);
            case 3:
                return ((MediaItem) obj).toBundleIncludeLocalConfiguration();
            default:
                return MediaItem.fromBundle((Bundle) obj);
        }
    }
}
