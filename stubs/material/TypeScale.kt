// Stand-in for material.TypeScale, an invented-package name of androidx.tv.material3.Typography (y5.i2_2).
package material

typealias TypeScale = androidx.tv.material3.Typography
