// Stand-in for material.TypographyLocals, an invented-package name of the tv-material3 TypographyKt (y5.j2_2): each
// field is LocalTypography.
package material

object TypographyLocals {
    @JvmField val LOCAL_TYPOGRAPHY = androidx.tv.material3.LocalTypography
    @JvmField val localTypography = androidx.tv.material3.LocalTypography
    @JvmField val local = androidx.tv.material3.LocalTypography
}
