// Only a frame for selectors 20 and 21 of app.sync.SelectorFunction (SelectorFunction.kt) moved aside
// unchanged: they need names no file of the build declares (see leftout.txt); the class and when lines
// around them are only a frame.
package app.sync

import androidx.media3.exoplayer.upstream.Allocation
import androidx.media3.exoplayer.upstream.DefaultAllocatorNative

class SelectorFunction(private val selector: Int) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? = when (selector) {
        20 -> DefaultAllocatorNative.createAllocation(input as Int)
        21 -> {
            DefaultAllocatorNative.freeAllocation(input as Allocation)
            Unit
        }
    }
}
