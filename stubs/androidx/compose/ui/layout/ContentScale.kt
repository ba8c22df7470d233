// Stand-in for androidx.compose.ui.layout.ContentScale: how an image fills its bounds.
package androidx.compose.ui.layout

/**
 * Only a name; no scale factor is computed, unlike Compose.
 */
data class ContentScale(val name: String) {
    companion object {
        val Crop = ContentScale("Crop")
        val Fit = ContentScale("Fit")
        val FillBounds = ContentScale("FillBounds")
        val FillWidth = ContentScale("FillWidth")
        val FillHeight = ContentScale("FillHeight")
        val Inside = ContentScale("Inside")
        val None = ContentScale("None")
    }
}
