// Stand-in for coil3.disk.directory (Coil 3's DiskCache.Builder extension for java.io.File): the cache's folder.
package coil3.disk

import java.io.File

fun DiskCache.Builder.directory(directory: File): DiskCache.Builder = apply { this.directory = directory }
