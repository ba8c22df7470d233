/*
 * Suspend lambda that fetches watched shows from TraktApi for a profile id. invoke builds a fresh
 * instance bound to that id and starts it. The first step calls getWatchedShows with "progress",
 * the current value of the shared page counter and 250, and a later resume returns that call's
 * result.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "EXPOSED_SUPER_CLASS")

package app.sync

import com.sysalin.tv.data.remote.api.TraktApi
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Ref

class WatchedShowsFetchLambda(
    val owner: TraktProgressService,
    val page: Ref.IntRef,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    var label: Int = 0
    var profileId: Any? = null

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        // The copy shares owner and the same page reference, so the page number the caller sets is
        // the one read when the copy runs.
        val ua = WatchedShowsFetchLambda(this.owner, this.page, completion as Continuation<Any?>)
        ua.profileId = value
        return ua
    }

    override fun invoke(o: Any?, o1: Any?): Any? =
        (create(o as String, o1 as Continuation<*>) as WatchedShowsFetchLambda).invokeSuspend(Result.success(Unit))

    public override fun invokeSuspend(o: Result<Any?>): Any? {
        // Resumed after the call suspended: its result is the page.
        if (label == 1) return o.getOrThrow()
        label = 1
        val profileId = this.profileId as String
        val b: TraktApi = this.owner.traktApi
        // The page is read at call time, not when the lambda is created.
        val element = this.page.element
        // Drops the stored id so the suspended lambda no longer holds it.
        this.profileId = null
        return (TraktApi::getWatchedShows as (Any?, Any?, Any?, Any?, Any?, Continuation<Any?>) -> Any?)(b, profileId, "progress", element, 250, this)
    }
}
