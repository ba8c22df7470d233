// Stand-in for coil3.request.allowHardware / allowRgb565 (Coil 3's ImageLoader.Builder extensions): which bitmap configs decoding may use.
package coil3.request

import coil3.ImageLoader

fun ImageLoader.Builder.allowHardware(enable: Boolean): ImageLoader.Builder = apply { allowHardware = enable }

fun ImageLoader.Builder.allowRgb565(enable: Boolean): ImageLoader.Builder = apply { allowRgb565 = enable }
