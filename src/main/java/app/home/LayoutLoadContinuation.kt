/*
 * Continuation frame for the suspending ContentLoader.loadLayout. Its fields keep that function's
 * locals and its label across suspension, and resuming re-enters loadLayout with this same object.
 */
package app.home

import com.sysalin.tv.domain.model.HomeLayout
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class LayoutLoadContinuation(completion: Continuation<Any?>?) : ContinuationImpl(completion) {
    var owner: HomeViewModel? = null
    var items: ArrayList<*>? = null
    var list: List<*>? = null
    var savedD: Any? = null
    var layout: HomeLayout? = null
    var savedE: Any? = null
    var flag1: Boolean = false
    var savedF: Any? = null
    var savedG: Any? = null
    var savedI: Any? = null
    var savedJ: Any? = null
    var flag2: Boolean = false
    var savedM: Any? = null
    var savedN: Any? = null
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Setting the sign bit of label marks the frame as resumed, so loadLayout continues from
        // the stored label rather than starting over.
        label = label or Int.MIN_VALUE
        return ContentLoader.loadLayout(null, this)
    }
}
