// Stand-in for d1.j2_2, the minified material3 TypographyKt: field a is LocalTypography (the material3 stand-in's
// MaterialTheme reads the tv one).
package d1

object j2_2 {
    @JvmField
    val a = androidx.tv.material3.LocalTypography
}
