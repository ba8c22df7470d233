// Stand-in for d2.h_2, the minified name of androidx.compose.ui.graphics.ImageBitmap (which names this class), so
// bitmaps pass between files that use either name: wraps a platform bitmap.
package d2

class h_2(val bitmap: android.graphics.Bitmap) {
    val width: Int get() = bitmap.width
    val height: Int get() = bitmap.height
}
