package app.fetch

import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.delay

/**
 * Until cancelled, adds the speed of each 500 ms window (Mbps, from the growth of [counter]) to [samples]: the
 * speed test's sub-window curve.
 */
suspend fun SpeedSampler(counter: AtomicLong, samples: MutableList<Double>) {
    var last = counter.get()
    var lastTime = System.nanoTime()
    while (true) {
        delay(500L)
        val now = System.nanoTime()
        val bytes = counter.get()
        synchronized(samples) { samples.add(SpeedTestFetch.mbps(bytes - last, now - lastTime)) }
        last = bytes
        lastTime = now
    }
}
