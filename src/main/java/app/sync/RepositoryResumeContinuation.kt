/*
 * Holds resume state for TraktProgressService.fetchPages. Each resume records the value and enters
 * fetchPages again with this object.
 */
package app.sync

import retrofit2.Response

class RepositoryResumeContinuation(
    val repository: TraktProgressService,
) {
    var tokenName: String? = null
    var state: Any? = null
    var pageIndex: Int = 0
    var pageLimit: Int = 0

    var result: Any? = null
    var resultFlags: Int = 0

    fun invokeSuspend(value: Any?): Any? {
        result = value
        // Sets only the sign bit, so 0 becomes Int.MIN_VALUE and later calls leave it unchanged.
        resultFlags = resultFlags or Int.MIN_VALUE
        val fetch: suspend (suspend (String, Int, Int) -> Response<List<Any?>>, Int, Int, MutableList<Any?>) -> List<Any?>? =
            repository::fetchPages
        @Suppress("UNCHECKED_CAST")
        return (fetch as (Any?, Int, Int, Any?, Any?) -> Any?)(null, 0, 0, null, this)
    }
}
