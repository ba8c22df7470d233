// Stand-in for coil3.ImageLoader (Coil 3): the loader's settings (components, caches, precision, crossfade, bitmap options), kept; images are not fetched or decoded here.
package coil3

import android.content.Context
import coil3.disk.DiskCache
import coil3.memory.MemoryCache
import coil3.size.Precision

/**
 * Unlike Coil 3, which supplies default memory and disk caches and creates caches lazily, this
 * stub's build invokes each given factory at once and leaves unset caches null.
 */
class ImageLoader private constructor(
    val context: Context,
    val components: ComponentRegistry,
    val memoryCache: MemoryCache?,
    val diskCache: DiskCache?,
    val precision: Precision,
    val crossfade: Boolean,
    val allowHardware: Boolean,
    val allowRgb565: Boolean,
) {
    class Builder(context: Context) {
        private val context: Context = context
        private var components = ComponentRegistry()
        private var memoryCacheFactory: (() -> MemoryCache?)? = null
        private var diskCacheFactory: (() -> DiskCache?)? = null
        private var precision = Precision.EXACT
        internal var crossfade = false
        internal var allowHardware = true
        internal var allowRgb565 = false

        fun components(builder: ComponentRegistry.Builder.() -> Unit): Builder =
            apply { components = ComponentRegistry.Builder(components).apply(builder).build() }

        fun memoryCache(factory: () -> MemoryCache?): Builder = apply { memoryCacheFactory = factory }

        fun diskCache(factory: () -> DiskCache?): Builder = apply { diskCacheFactory = factory }

        fun precision(precision: Precision): Builder = apply { this.precision = precision }

        fun build(): ImageLoader = ImageLoader(
            context, components, memoryCacheFactory?.invoke(), diskCacheFactory?.invoke(), precision, crossfade,
            allowHardware, allowRgb565,
        )
    }
}
