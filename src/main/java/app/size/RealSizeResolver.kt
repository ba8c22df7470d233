package app.size

/**
 * A [SizeResolver] that always returns the given [size].
 */
data class RealSizeResolver(
    val size: Size,
) : SizeResolver {
    /**
     * Never suspends; every call returns the size given at construction.
     */
    override suspend fun getSize(): Size = size
}
