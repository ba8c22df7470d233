// Stand-in for material.TypographyLocal, an invented-package name of the tv-material3 TypographyKt (y5.j2_2):
// typography is LocalTypography.
package material

object TypographyLocal {
    @JvmField val typography = androidx.tv.material3.LocalTypography
}
