// Stand-in for app.size.SizeResolver, the name the app's copy of coil3's size classes gives coil3.size.SizeResolver:
// what gives the size an image is loaded at.
package app.size

interface SizeResolver {
    suspend fun getSize(): Size
}
