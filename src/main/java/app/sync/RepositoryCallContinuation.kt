/*
 * Holds resume state for TraktProgressService.performCall. Each resume stores the incoming value
 * and enters performCall again with this object.
 */
package app.sync

import retrofit2.Response

class RepositoryCallContinuation(
    val repository: TraktProgressService,
) {
    var firstArg: Any? = null
    var secondArg: Any? = null
    var stringArg1: String? = null
    var stringArg2: String? = null
    var stringArg3: String? = null
    var state: Any? = null

    var result: Any? = null
    var resultFlags: Int = 0

    fun invokeSuspend(value: Any?): Any? {
        result = value
        // ORing with Int.MIN_VALUE sets only the sign bit, so 0 becomes -2147483648. Repeating the
        // call leaves it unchanged.
        resultFlags = resultFlags or Int.MIN_VALUE
        val call: suspend (String, suspend (String) -> Response<Any?>) -> Response<Any?>? = repository::performCall
        // The reference is cast to a plain three-argument function and called with two nulls, with
        // this object last.
        @Suppress("UNCHECKED_CAST")
        return (call as (Any?, Any?, Any?) -> Any?)(null, null, this)
    }
}
