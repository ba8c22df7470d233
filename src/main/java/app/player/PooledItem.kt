package app.player

import androidx.media3.exoplayer.upstream.Allocation
import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

/**
 * One chunk buffer of the parallel range reader, shared by its readers: [refCount] counts them, and the
 * last one to let go runs [recycleAction] (RangeBufferUtils.returnBuffer). A buffer taken from a native
 * [allocation] is given back through it; otherwise [buffer] is freed on its own.
 */
class PooledItem(
    val buffer: ByteBuffer,
    val allocation: Allocation? = null,
) {
    val refCount = AtomicInteger(1)
    val recycleAction = AtomicReference<((PooledItem) -> Unit)?>(null)
}
