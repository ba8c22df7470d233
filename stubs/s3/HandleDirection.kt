// Stand-in for s3.HandleDirection, the minified androidx.compose.ui.text.style.ResolvedTextDirection.
package s3

enum class HandleDirection {
    Ltr,
    Rtl,
}
