// Stand-in for androidx.compose.ui.semantics.ProgressBarRangeInfo: a progress value in a range.
package androidx.compose.ui.semantics

data class ProgressBarRangeInfo(val current: Float, val range: ClosedFloatingPointRange<Float>, val steps: Int = 0) {
    companion object {
        val Indeterminate = ProgressBarRangeInfo(0f, 0f..0f)
    }
}
