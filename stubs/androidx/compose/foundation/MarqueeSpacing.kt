// Stand-in for androidx.compose.foundation.MarqueeSpacing: the gap a basicMarquee leaves between the end of its content and the next repeat.
package androidx.compose.foundation

import androidx.compose.ui.unit.Dp

class MarqueeSpacing(val spacing: Dp)
