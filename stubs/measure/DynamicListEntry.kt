// Stand-in for androidx.compose.ui.layout.MeasureResult under an invented name: a measured layout's size,
// its alignment lines, and the step that places its children.
package measure

interface DynamicListEntry {
    fun alignmentLines(): Map<Any?, Int>

    fun width(): Int

    fun height(): Int

    fun placeChildren()
}
