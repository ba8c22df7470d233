// Stand-in for y5.j2_2, the minified TypographyKt: field a is LocalTypography.
package y5

object j2_2 {
    @JvmField
    val a = androidx.tv.material3.LocalTypography
}
