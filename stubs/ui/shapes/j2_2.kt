// Stand-in for ui.shapes.j2_2, an invented-package name of the tv-material3 TypographyKt (y5.j2_2): field a is
// LocalTypography.
package ui.shapes

object j2_2 {
    @JvmField
    val a = androidx.tv.material3.LocalTypography
}
