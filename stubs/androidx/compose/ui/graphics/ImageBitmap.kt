// Stand-in for androidx.compose.ui.graphics.ImageBitmap: the minified class d2.h_2 under its real name (a platform
// bitmap's wrapper).
package androidx.compose.ui.graphics

typealias ImageBitmap = d2.h_2

fun android.graphics.Bitmap.asImageBitmap(): ImageBitmap = ImageBitmap(this)

fun ImageBitmap.asAndroidBitmap(): android.graphics.Bitmap = bitmap
