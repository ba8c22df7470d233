/*
 * A Guava Supplier that holds back a factory call with a stored Supplier and Consumer: kind 0
 * calls ProgressiveMediaSource.Factory.b and every other kind calls
 * SingleSampleMediaSource.Factory.a.
 */
package androidx.media3.exoplayer.source;

import androidx.media3.common.util.Consumer;

import com.google.common.base.Supplier;

public final class MediaSourceFactorySupplier implements Supplier {
    // Selects which of the bodies below runs.
    public final int kind;
    public final Supplier supplier;
    public final Consumer consumer;

    public MediaSourceFactorySupplier(Supplier supplier, Consumer consumer, int i) {
        this.kind = i;
        this.supplier = supplier;
        this.consumer = consumer;
    }

    /**
     * This class keeps no result, so each get call makes the static call again.
     */
    @Override // com.google.common.base.Supplier
    public final Object get() {
        if (this.kind != 0) {
            return SingleSampleMediaSource.Factory.a(this.supplier, this.consumer);
        }
        return ProgressiveMediaSource.Factory.b(this.supplier, this.consumer);
    }
}
