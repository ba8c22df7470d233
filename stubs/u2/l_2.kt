// Stand-in for u2.l_2, the minified ContentScale.Companion: b is Fit.
package u2

import androidx.compose.ui.layout.ContentScale

object l_2 {
    @JvmField val b: ContentScale = ContentScale.Fit
}
