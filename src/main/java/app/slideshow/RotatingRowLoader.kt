package app.slideshow

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlin.jvm.internal.Ref

/**
 * Builds the block that loads the row the rotation cursor points at; the cursor
 * wraps around the list of rows.
 */
fun <T> rotatingRowLoad(
    context: Context,
    rows: List<RotatingRow>,
    rotation: Ref.IntRef,
    limit: Int,
    count: Int,
    load: suspend CoroutineScope.(RotatingRow, Context, Int, Int) -> T,
): suspend CoroutineScope.() -> T = {
    val row = rows[rotation.element % rows.size]
    coroutineScope { load(row, context, limit, count) }
}
