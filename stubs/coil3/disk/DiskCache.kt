// Stand-in for coil3.disk.DiskCache (Coil 3): the cache's folder, file system, size limit and cleanup context; nothing is written to it here.
// Open for imagecache.DiskCache, the minified RealDiskCache the app builds directly.
package coil3.disk

import java.io.File
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import okio.FileSystem
import okio.Path

open class DiskCache internal constructor(
    val directory: File,
    val fileSystem: FileSystem,
    val maxSizeBytes: Long,
    val cleanupCoroutineContext: CoroutineContext,
) {
    class Builder {
        internal var directory: File? = null
        private var fileSystem = FileSystem.SYSTEM
        private var maxSizeBytes = 250L * 1024 * 1024
        private var cleanupCoroutineContext: CoroutineContext = EmptyCoroutineContext

        fun directory(directory: Path): Builder = apply { this.directory = directory.toFile() }

        fun fileSystem(fileSystem: FileSystem): Builder = apply { this.fileSystem = fileSystem }

        fun maxSizeBytes(size: Long): Builder = apply { maxSizeBytes = size }

        fun cleanupCoroutineContext(context: CoroutineContext): Builder = apply { cleanupCoroutineContext = context }

        fun build(): DiskCache =
            DiskCache(checkNotNull(directory) { "directory == null" }, fileSystem, maxSizeBytes, cleanupCoroutineContext)
    }
}
