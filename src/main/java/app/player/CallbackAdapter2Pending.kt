// Only a frame for kind 5 of app.player.CallbackAdapter2 (CallbackAdapter2.kt) moved aside unchanged: it calls
// com.dokar.quickjs.binding.DslProperty.a, a minified member of the QuickJS binding (native engine, not served), which no
// file of src or stubs declares; the class and when lines are only a frame.
package app.player

import com.dokar.quickjs.binding.DslProperty

internal class CallbackAdapter2Pending(val kind: Int, val callback: Function1<*, *>?) {
    fun invokePending(input: Any?): Any? {
        return when (kind) {
            5 -> DslProperty.a(callback, input)
            else -> Unit
        }
    }
}
