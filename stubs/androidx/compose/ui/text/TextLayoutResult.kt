// Stand-in for androidx.compose.ui.text.TextLayoutResult: the laid-out text's size in pixels.
package androidx.compose.ui.text

import androidx.compose.ui.unit.IntSize

class TextLayoutResult(val size: IntSize)
