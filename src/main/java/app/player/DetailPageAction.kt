/*
 * Places items inside a scope by computing integer offsets and handing each item, with its
 * offsets, to k1_2.h or k1_2.n.
 */
package app.player

import kotlin.math.roundToInt
import u2.k1_2
import u2.l1_2

// Kind 0 places a row of items, each centered vertically; kind 1 centers a single item.
class DetailPageAction private constructor(
    private val kind: Int,
    private val containerSize: Int,
    private val spacing: Int,
    private val items: Any,
) : (k1_2) -> Unit {

    constructor(containerSize: Int, spacing: Int, items: List<l1_2>): this(
        0, containerSize, spacing, items
    )

    constructor(containerSize: Int, item: l1_2, spacing: Int): this(
        1, containerSize, spacing, item
    )

    override fun invoke(scope: k1_2) {
        if (kind != 0) {
            // Offsets are half of each difference, rounded: containerSize 100 and c 40 give 30,
            // and spacing 50 and d 21 give 15.
            val placeable = items as l1_2
            k1_2.h(
                scope, placeable, ((containerSize - placeable.c) / 2.0f).roundToInt(), ((spacing - placeable.d) / 2.0f).roundToInt()
            )
        } else {
            // Items run left to right; offset 0, then c plus spacing past each item, so c 40 and
            // spacing 8 put the next item at 48.
            var offset = 0
            for (placeable in items as List<l1_2>) {
                k1_2.n(scope, placeable, offset, (containerSize - placeable.d) / 2)
                offset += placeable.c + spacing
            }
        }
    }
}
