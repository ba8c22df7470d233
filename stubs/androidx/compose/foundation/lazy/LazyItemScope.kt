// Stand-in for androidx.compose.foundation.lazy.LazyItemScope: modifiers of one list item.
package androidx.compose.foundation.lazy

import androidx.compose.ui.Modifier
import androidx.compose.ui.NamedModifier

interface LazyItemScope {
    fun Modifier.fillParentMaxWidth(fraction: Float = 1f): Modifier = then(NamedModifier("fillParentMaxWidth", listOf(fraction)))
    fun Modifier.fillParentMaxHeight(fraction: Float = 1f): Modifier = then(NamedModifier("fillParentMaxHeight", listOf(fraction)))
    fun Modifier.fillParentMaxSize(fraction: Float = 1f): Modifier = then(NamedModifier("fillParentMaxSize", listOf(fraction)))
    /**
     * The specs are dropped and nothing animates here.
     */
    fun Modifier.animateItem(fadeInSpec: Any? = null, placementSpec: Any? = null, fadeOutSpec: Any? = null): Modifier =
        then(NamedModifier("animateItem"))
}

object LazyItemScopeInstance : LazyItemScope
