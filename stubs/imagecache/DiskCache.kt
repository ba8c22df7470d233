// Stand-in for imagecache.DiskCache, the minified name of Coil 3's RealDiskCache: the disk cache built straight from its
// size limit, folder, file system and cleanup context (the coil3.disk.DiskCache stand-in keeps them; nothing is written).
package imagecache

import kotlin.coroutines.CoroutineContext
import okio.FileSystem
import okio.Path

class DiskCache(maxSize: Long, directory: Path, fileSystem: FileSystem, cleanupCoroutineContext: CoroutineContext) :
    coil3.disk.DiskCache(directory.toFile(), fileSystem, maxSize, cleanupCoroutineContext)
