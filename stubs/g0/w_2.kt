// Stand-in for g0.w_2, the minified androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope: the scope a grid
// item's span lambda runs in. Lowered code reads its maxLineSpan as the static b; the grid stand-in lays out no lines,
// so b stays one line of one cell.
package g0

open class w_2 {
    companion object {
        @JvmField
        var b: Int = 1
    }
}
