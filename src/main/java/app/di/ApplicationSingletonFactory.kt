/*
 * Builds one of two application-wide objects for each call, chosen by id. Id 0 returns the image
 * loader from ImageLoaderFactory. Any other id returns a 200 MiB DiskCache in the image_cache
 * folder under the app's cache directory.
 */
package app.di

import com.sysalin.tv.SysalinApplication
import imagecache.DiskCache
import kotlin.coroutines.EmptyCoroutineContext
import lazystate.ImageLoaderFactory
import okio.FileSystem
import okio.Path
import okio.Path.Companion.toOkioPath

class ApplicationSingletonFactory(
  val application: SysalinApplication,
  val id: Int,
) : () -> Any {
  override fun invoke(): Any {
    // Any id other than 0 falls into the else branch, so an unexpected id still gets a disk cache
    // instead of an error.
    return when (id) {
      0 -> {
        ImageLoaderFactory.create(application)
      }
      else -> {
        val fileSystem = FileSystem.SYSTEM
        val context = EmptyCoroutineContext
        val directory: Path? = application.cacheDir.resolve("image_cache").toOkioPath()
        checkNotNull(directory) { "directory == null" }

        DiskCache(
          MAX_IMAGE_DISK_CACHE_BYTES,
          directory,
          fileSystem,
          context,
        )
      }
    }
  }

  companion object {
    private const val MAX_IMAGE_DISK_CACHE_BYTES = 200L * 1024 * 1024 // 200 MiB
  }
}
