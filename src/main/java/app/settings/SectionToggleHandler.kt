package app.settings

import androidx.compose.runtime.MutableState

/**
 * The click of a layout section's card (HomeLayoutLambda2 kind 0, the only kind built): the section's name leaves
 * the expanded list when the card showed it [expanded], else joins it.
 */
class SectionToggleHandler(
    val kind: Int,
    val section: HomeLayoutSection,
    val expandedState: MutableState<*>,
    val expanded: Boolean,
) : Function0<Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        val state = expandedState as MutableState<List<String>>
        state.value = if (expanded) state.value - section.name else state.value + section.name
    }
}
