package app.fetch

import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.TransferListener
import java.util.concurrent.atomic.AtomicLong

/** Adds every byte a source reads to [counter] (the speed test's running total). */
class ByteCounterListener(private val counter: AtomicLong) : TransferListener {
    override fun onBytesTransferred(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean, bytesTransferred: Int) {
        counter.addAndGet(bytesTransferred.toLong())
    }
}
