// Stand-in for coil3.memory.MemoryCache (Coil 3): the cache's size limit, a share of the app's memory class; it holds no bitmaps here.
package coil3.memory

import android.app.ActivityManager
import android.content.Context

class MemoryCache private constructor(val maxSize: Long) {
    class Builder {
        private var maxSize: Long = 0L

        fun maxSizeBytes(size: Long): Builder = apply { maxSize = size }

        /** [percent] of the memory the system gives the app (ActivityManager's memory class, in MB). */
        fun maxSizePercent(context: Context, percent: Double = 0.25): Builder = apply {
            val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            maxSize = (percent * manager.memoryClass * 1024L * 1024L).toLong()
        }

        fun build(): MemoryCache = MemoryCache(maxSize)
    }
}
