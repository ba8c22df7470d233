// Stand-in for ui.shapes.Typography, an invented-package name of androidx.tv.material3.Typography (y5.i2_2).
package ui.shapes

typealias Typography = androidx.tv.material3.Typography
