/*
 * Adapts a bound receiver into a two-String function: invoke casts that receiver to an OkHttp
 * Request.Builder and sets header p1 to p2.
 */
package app.ixrivo

import kotlin.jvm.internal.AdaptedFunctionReference
import okhttp3.Request

class HeaderAdder(arity: Int, receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int) : AdaptedFunctionReference(arity, receiver, owner, name, signature, flags), (String, String) -> Any? {
    public override operator fun invoke(p1: String, p2: String) {
        (this.receiver as Request.Builder).header(p1, p2)
    }
}
