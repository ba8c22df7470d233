// Stand-in for material.Typography, an invented-package name of androidx.tv.material3.Typography (y5.i2_2).
package material

typealias Typography = androidx.tv.material3.Typography
