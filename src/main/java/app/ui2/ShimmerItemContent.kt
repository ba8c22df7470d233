/*
 * Selects one shimmer composable by caseIndex and passes target to it. Index 3 and every other
 * index both draw ShimmerRow, with 140 and 110 respectively as its first argument.
 */
package app.ui2

import androidx.compose.runtime.Composable
import app.settings.ShimmerCard
import app.settings.ShimmerDetailsLayout
import app.settings.ShimmerDivider
import app.settings.ShimmerRow
import d2.m0_2
import app.list.items.c_2

class ShimmerItemContent(val target: m0_2, val caseIndex: Int) : @Composable (c_2) -> Unit {
    @Composable
    override fun invoke(scope: c_2) {
        when (caseIndex) {
            0 -> ShimmerDetailsLayout(target)
            1 -> ShimmerDivider(target)
            2 -> ShimmerCard(target)
            3 -> ShimmerRow(140, target)
            else -> ShimmerRow(110, target)
        }
    }
}
