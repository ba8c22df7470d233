// Stand-in for ui.shapes.TextStyles, an invented-package name of androidx.tv.material3.Typography (y5.i2_2); its
// local is LocalTypography.
package ui.shapes

typealias TextStyles = androidx.tv.material3.Typography
