// Stand-in for ui.shapes.LocalTypography, an invented-package name of the tv-material3 LocalTypography (y5.j2_2.a).
package ui.shapes

val LocalTypography get() = androidx.tv.material3.LocalTypography
