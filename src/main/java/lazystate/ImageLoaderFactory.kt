package lazystate

import app.di.ApplicationSingletonFactory
import coil3.ImageLoader
import coil3.request.allowRgb565
import com.sysalin.tv.SysalinApplication
import imagecache.DiskCache

/**
 * The app's image loader (ApplicationSingletonFactory id 0): it caches on the app's image disk cache (the factory's
 * other id) and decodes to RGB_565 while the image_performance switch is on. The switch is read when the loader is
 * built, once per process, which is why the advanced page restarts the app to apply it.
 */
object ImageLoaderFactory {
    @JvmStatic
    fun create(application: SysalinApplication): ImageLoader =
        ImageLoader.Builder(application)
            .diskCache { ApplicationSingletonFactory(application, 1).invoke() as DiskCache }
            .allowRgb565(application.imagePerformancePrefs.isRgb565Enabled())
            .build()
}
