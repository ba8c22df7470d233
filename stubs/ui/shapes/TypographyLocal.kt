// Stand-in for ui.shapes.TypographyLocal, an invented-package name of the tv-material3 LocalTypography (y5.j2_2.a).
package ui.shapes

val TypographyLocal get() = androidx.tv.material3.LocalTypography
