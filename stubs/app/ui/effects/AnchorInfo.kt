// Stand-in for app.ui.effects.AnchorInfo, the minified androidx.compose.foundation Selection.AnchorInfo: one end of a
// selection (text direction there, offset, and the selectable it lies in).
package app.ui.effects

import s3.HandleDirection

data class AnchorInfo(val direction: HandleDirection, val offset: Int, val selectableId: Long)
