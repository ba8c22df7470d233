/*
 * Holds the suspended state of CredentialSyncHolder.syncProviderSettings: a step counter, the
 * settings and privaVia values, the last resume result and a flag word. On resume it re-enters
 * that method with itself as the continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.sync2

import com.sysalin.tv.domain.model.BellebexSettings
import com.sysalin.tv.domain.model.PrivaViaSettings
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class BellebexSyncContinuation(
    private val holder: CredentialSyncHolder,
    completion: kotlin.coroutines.Continuation<Any?>?
) : ContinuationImpl(completion) {
    var step: Int = 0
    /**
     * settings and privaVia survive suspension, so syncProviderSettings resumes with them after the
     * step it reached.
     */
    var settings: BellebexSettings? = null
    var privaVia: PrivaViaSettings? = null
    var lastResult: Any? = null
    var suspendFlags: Int = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        lastResult = result
        // The top bit is OR'd in, so any other flag bits already set are kept.
        suspendFlags = suspendFlags or Int.MIN_VALUE
        return holder.syncProviderSettings(0, this)
    }
}
