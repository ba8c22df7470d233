/*
 * A property reference bound to a State receiver, whose get reads the state's current value. Both
 * kind values perform that same read.
 */
package app.list.items

import androidx.compose.runtime.State
import kotlin.jvm.internal.PropertyReference0Impl

class StateValueReference(
    flags: Int,
    boundReceiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    val kind: Int
) : PropertyReference0Impl(boundReceiver, owner, name, signature, flags) {

    override fun get(): Any? {
        return when (kind) {
            0 -> (receiver as State<*>).value
            else -> (receiver as State<*>).value
        }
    }
}
