// Stand-in for unit.FixedDensity, the name app/graphics/DefaultDensityScope gives Compose's DensityImpl: a Density with
// the fixed density and font scale it is given.
package unit

import androidx.compose.ui.unit.Density

class FixedDensity(override val density: Float, override val fontScale: Float) : Density
