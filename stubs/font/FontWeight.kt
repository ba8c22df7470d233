// Stand-in for font.FontWeight, an invented-package name of the androidx.compose.ui.text.font.FontWeight constants.
package font

object FontWeight {
    @JvmField val semiBold = androidx.compose.ui.text.font.FontWeight.SemiBold
}
