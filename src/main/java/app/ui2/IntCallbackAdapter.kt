package app.ui2

import app.runtime.IntState
import app.text.HostLayout
import app.unit.LongValue

/**
 * Writes an int into [callback]: the low 32 bits of a layout's packed size, the low 32 bits of a
 * packed value, or a plain Int, depending on [kind].
 */
class IntCallbackAdapter(
    @JvmField val kind: Int,
    @JvmField val callback: IntState,
) : Function1<Any?, Any?> {
    /**
     * A wrong value type for a kind throws ClassCastException.
     */
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                val layout = value as HostLayout
                // toInt() keeps only the low 32 bits. A packed value of 0x0000_0005_0000_000A
                // yields 10.
                callback.setIntValue(layout.packedSize.toInt())
            }
            1 -> callback.setIntValue((value as LongValue).packed.toInt())
            // Kinds 2, 3 and any other value behave the same and require a boxed Int.
            2 -> callback.setIntValue(value as Int)
            3 -> callback.setIntValue(value as Int)
            else -> callback.setIntValue(value as Int)
        }
        return Unit
    }
}
