/*
 * Keeps the suspended state of CredentialSyncHolder.syncCredentials: a snapshot, an iterator with
 * cursor and index for walking a collection, and two value slots. invokeSuspend stores the result,
 * sets the top bit of suspendFlags and calls syncCredentials again with null and this object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")

package app.sync2

import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class HomeCatalogSyncContinuation(
    private val holder: CredentialSyncHolder,
    completion: kotlin.coroutines.Continuation<Any?>?
) : ContinuationImpl(completion) {
    var snapshot: ProviderCredentialSnapshot? = null
    var value: Any? = null
    var iterator: Iterator<*>? = null
    var cursor: Any? = null
    var first: Any? = null
    var second: Any? = null
    var index: Int = 0
    var lastResult: Any? = null
    var suspendFlags: Int = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        lastResult = result
        suspendFlags = suspendFlags or Int.MIN_VALUE
        return holder.syncCredentials(null, this)
    }
}
