// Stand-in for coil3.request.crossfade (Coil 3's ImageRequest.Builder extension): whether the image fades in.
package coil3.request

fun ImageRequest.Builder.crossfade(enable: Boolean): ImageRequest.Builder = apply { crossfade = enable }

fun coil3.ImageLoader.Builder.crossfade(enable: Boolean): coil3.ImageLoader.Builder = apply { crossfade = enable }
