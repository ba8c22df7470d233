/*
 * The successful AddonResult carrying the fetched data, covariant like its parent.
 */
package app.fetch

data class CatalogSuccess<out T>(val data: T) : AddonResult<T>()
