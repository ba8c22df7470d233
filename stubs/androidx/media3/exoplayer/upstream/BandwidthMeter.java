// Stand-in for androidx.media3.exoplayer.upstream.BandwidthMeter (media3-exoplayer, Android-only; not on Maven Central): estimates the network bitrate from transfers.
package androidx.media3.exoplayer.upstream;

import android.os.Handler;
import androidx.media3.datasource.TransferListener;

public interface BandwidthMeter {
    /** Told of each new bandwidth sample. */
    interface EventListener {
        void onBandwidthSample(int elapsedMs, long bytesTransferred, long bitrateEstimate);
    }

    long getBitrateEstimate();

    default long getTimeToFirstByteEstimateUs() {
        return androidx.media3.common.C.TIME_UNSET;
    }

    TransferListener getTransferListener();

    void addEventListener(Handler eventHandler, EventListener eventListener);

    void removeEventListener(EventListener eventListener);
}
