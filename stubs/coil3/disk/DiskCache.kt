// Stand-in for coil3.disk.DiskCache (Coil 3): the cache's folder and size limit; nothing is written to it here.
package coil3.disk

import java.io.File

class DiskCache private constructor(val directory: File, val maxSizeBytes: Long) {
    class Builder {
        internal var directory: File? = null
        private var maxSizeBytes = 250L * 1024 * 1024

        fun maxSizeBytes(size: Long): Builder = apply { maxSizeBytes = size }

        fun build(): DiskCache = DiskCache(checkNotNull(directory) { "directory == null" }, maxSizeBytes)
    }
}
