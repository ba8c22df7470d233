// Stand-in for androidx.compose.ui.layout.MeasurePolicy under an invented name: how a layout node measures its
// children; the stand-in tree has no measuring, so it carries nothing.
package measure

interface MeasurePolicy
