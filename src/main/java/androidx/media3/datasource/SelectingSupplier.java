/*
 * A Guava Supplier whose get forwards to one of two static factories chosen by kind: 0 returns
 * DataSourceBitmapLoader.b() and 1 returns DefaultPlaybackSessionManager.a().
 */
package androidx.media3.datasource;

import androidx.media3.exoplayer.analytics.DefaultPlaybackSessionManager;

import com.google.common.base.Supplier;

public final class SelectingSupplier implements Supplier {
    // Selects which of the bodies below runs.
    public final int kind;

    public SelectingSupplier(int i) {
        this.kind = i;
    }

    @Override // com.google.common.base.Supplier
    public final Object get() {
        int i = this.kind;
        if (i == 0) {
            return DataSourceBitmapLoader.b();
        }
        if (i == 1) {
            return DefaultPlaybackSessionManager.a();
        }
        // Any other kind has no body, so every get call throws IllegalStateException rather than
        // returning null.
        throw new IllegalStateException();
    }
}
