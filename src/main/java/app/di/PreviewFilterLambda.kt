/*
 * Acts either as a graphics-layer block or as a predicate on MetaPreview, chosen by kind, and
 * reads its two Compose states on every call.
 */
package app.di

import androidx.compose.runtime.State
import com.sysalin.tv.domain.model.MetaPreview

/**
 * Graphics-layer block that scales an element from 92% up with its progress,
 * or a check of a preview's id against one of two id sets chosen by its type.
 */
class PreviewFilterLambda(
    val firstState: State<Any?>,
    val secondState: State<Any?>,
    val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val layer = p1 as d2.v0_2
                val progress = getAnimatedValue(firstState as State<Float>)
                layer.b((secondState.value as Number).toFloat())
                // Both calls receive 0.92 + progress × 0.08: progress 0 gives 0.92, 0.5 gives 0.96
                // and 1 gives 1.0.
                layer.q(0.92F + progress * 0.08F)
                layer.u(0.92F + progress * 0.08F)
                layer.B(d2.i0_2.i(0.0F, 0.0F))
                return Unit
            }
            1 -> {
                val preview = p1 as MetaPreview
                // Only the exact, case-sensitive "movie" uses the first set; every other type is
                // checked against the second.
                return if (preview.apiType == "movie") {
                    preview.id in (firstState.value as Set<String>)
                } else {
                    preview.id in (secondState.value as Set<String>)
                }
            }
            else -> {
                val preview = p1 as MetaPreview
                // Here the sets are swapped: "series" or "tv" in any case, such as "TV", uses the
                // first set, while kind 1 would check "TV" against the second.
                val watchedIds = if (preview.apiType.equals("series", true) ||
                    preview.apiType.equals("tv", true)
                ) {
                    firstState.value as Set<String>
                } else {
                    secondState.value as Set<String>
                }
                return preview.id in watchedIds
            }
        }
    }
}
