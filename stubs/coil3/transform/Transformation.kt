// Stand-in for coil3.transform.Transformation (Coil 3): a change applied to a loaded image, named by its cache key.
package coil3.transform

abstract class Transformation {
    abstract val cacheKey: String
}
