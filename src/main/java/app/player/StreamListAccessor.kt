/*
 * For kinds 0 to 3, returns the element of items at the int index given as the first argument. Any
 * other kind draws items as a DividedStringColumn and returns Unit.
 */
package app.player

import androidx.compose.runtime.Composer
import app.ui.detail.DividedStringColumn

class StreamListAccessor(
    private val items: List<Any?>,
    private val kind: Int,
    tag: Byte,
) : (Any?, Any?) -> Any? {

    // The int argument is not used; this form always renders the column.
    constructor(items: List<Any?>, ignored: Int) : this(items, 4, 0)

    override fun invoke(first: Any?, second: Any?): Any? {
        when (kind) {
            0, 1, 2 -> {
                val index = first as Int
                // An index outside items throws an IndexOutOfBoundsException.
                return items[index]
            }
            3 -> {
                val index = first as Int
                return items[index]
            }
            else -> {
                // The first argument must be a Composer; it is only cast here and not passed on.
                first as Composer
                @Suppress("UNCHECKED_CAST")
                DividedStringColumn(items as List<String>)
                return Unit
            }
        }
    }
}
