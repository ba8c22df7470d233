package app.core

// Fixed key, so every blurred result shares one cache entry.
internal class CacheKey : coil3.transform.Transformation() {
    override val cacheKey: String = "stack_blur_" + 25

    /**
     * Equality rests only on the fixed cacheKey, so any two instances compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is CacheKey && cacheKey == other.cacheKey
    }

    override fun hashCode(): Int = cacheKey.hashCode()

    override fun toString(): String = "${this::class.simpleName}(cacheKey=$cacheKey)"
}
