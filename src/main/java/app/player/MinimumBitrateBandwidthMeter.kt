/*
 * Passes each BandwidthMeter call straight to the wrapped DefaultBandwidthMeter and changes only
 * the bitrate estimate, and only when the flag is set. Listeners, time to first byte and the
 * transfer listener all come from the delegate, so their registration and measurement behave as
 * the delegate's own.
 */
package app.player

import android.os.Handler
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.TransferListener
import androidx.media3.exoplayer.upstream.BandwidthMeter
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter

/**
 * Wrapper for DefaultBandwidthMeter that, when enabled, enforces a minimum
 * bitrate estimate of 25 Mbps.
 */
@UnstableApi
class MinimumBitrateBandwidthMeter(
    private val delegate: DefaultBandwidthMeter,
    private val enforceMinimum: Boolean
) : BandwidthMeter {
    
    override fun addEventListener(eventHandler: Handler, eventListener: BandwidthMeter.EventListener) {
        delegate.addEventListener(eventHandler, eventListener)
    }
    
    override fun getBitrateEstimate(): Long {
        val estimate = delegate.bitrateEstimate
        return if (enforceMinimum) {
            // Enforce a minimum of 25 Mbps
            val minimum = 25_000_000L
            // A higher measured estimate passes through; e.g. 8 Mbps becomes 25 Mbps, while 40
            // Mbps stays 40 Mbps.
            maxOf(estimate, minimum)
        } else {
            estimate
        }
    }
    
    override fun getTimeToFirstByteEstimateUs(): Long {
        return delegate.getTimeToFirstByteEstimateUs()
    }
    
    override fun getTransferListener(): TransferListener? {
        return delegate.getTransferListener()
    }
    
    override fun removeEventListener(eventListener: BandwidthMeter.EventListener) {
        delegate.removeEventListener(eventListener)
    }
}
