// Stand-in for d2.v0_2, the minified name of androidx.compose.ui.graphics.GraphicsLayerScope (its lowered setters are
// members of the GraphicsLayerScope stand-in).
package d2

typealias v0_2 = androidx.compose.ui.graphics.GraphicsLayerScope
