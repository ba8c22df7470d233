// Stand-in for coil3.request.ImageRequest (Coil 3): what to load and how; kept, not fetched.
package coil3.request

import android.content.Context
import coil3.transform.Transformation

class ImageRequest private constructor(
    val context: Context,
    val data: Any?,
    val crossfade: Boolean,
    val memoryCacheKey: String?,
    val diskCacheKey: String?,
    val width: Int?,
    val height: Int?,
    val transformations: List<Transformation>,
    val memoryCacheKeyExtras: Map<String, String>,
    val memoryCachePolicy: CachePolicy,
    val diskCachePolicy: CachePolicy,
    val placeholderMemoryCacheKey: String?,
) {
    class Builder(private val context: Context) {
        private var data: Any? = null
        /**
         * Crossfade is false unless this builder sets it, so an ImageLoader.Builder crossfade
         * setting has no effect here; Coil uses the loader's default when a request does not set
         * it.
         */
        internal var crossfade: Boolean = false
        private var memoryCacheKey: String? = null
        private var diskCacheKey: String? = null
        private var width: Int? = null
        private var height: Int? = null
        internal var transformations: List<Transformation> = emptyList()
        private var memoryCacheKeyExtras: Map<String, String> = emptyMap()
        /**
         * Both cache policies start as ENABLED here, while Coil uses the image loader's defaults
         * when a request does not set them.
         */
        private var memoryCachePolicy = CachePolicy.ENABLED
        private var diskCachePolicy = CachePolicy.ENABLED
        private var placeholderMemoryCacheKey: String? = null

        fun data(data: Any?): Builder = apply { this.data = data }

        fun memoryCacheKey(key: String?): Builder = apply { memoryCacheKey = key }

        /** Extra parts of the memory cache key, beside [memoryCacheKey]. */
        fun memoryCacheKeyExtras(extras: Map<String, String>): Builder = apply { memoryCacheKeyExtras = extras }

        fun diskCacheKey(key: String?): Builder = apply { diskCacheKey = key }

        fun memoryCachePolicy(policy: CachePolicy): Builder = apply { memoryCachePolicy = policy }

        fun diskCachePolicy(policy: CachePolicy): Builder = apply { diskCachePolicy = policy }

        /** The memory cache entry shown while this request loads. */
        fun placeholderMemoryCacheKey(key: String?): Builder = apply { placeholderMemoryCacheKey = key }

        fun size(width: Int, height: Int): Builder = apply { this.width = width; this.height = height }

        fun build(): ImageRequest = ImageRequest(context, data, crossfade, memoryCacheKey, diskCacheKey, width, height, transformations, memoryCacheKeyExtras, memoryCachePolicy, diskCachePolicy, placeholderMemoryCacheKey)
    }
}
