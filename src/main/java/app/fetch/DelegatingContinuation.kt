/*
 * Resumes SecurePrefs.throttle on owner: it stores the result, sets the state's sign bit and calls
 * throttle again with itself.
 */
package app.fetch

class DelegatingContinuation(val owner: SecurePrefs, completion: kotlin.coroutines.jvm.internal.ContinuationImpl) : kotlin.coroutines.jvm.internal.ContinuationImpl(completion) {
    var result: Any? = null

    var state: Int = 0
    override fun invokeSuspend(arg0: Result<Any?>): Any? {
        this.result = arg0
        this.state = this.state or Integer.MIN_VALUE
        return owner.throttle(this)
    }
}
