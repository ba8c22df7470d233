// Stand-in for t3.DensityScale, the minified name of androidx.compose.ui.unit.DensityImpl: a fixed Density.
package t3

import androidx.compose.ui.unit.Density

class DensityScale(override val density: Float, override val fontScale: Float) : Density
