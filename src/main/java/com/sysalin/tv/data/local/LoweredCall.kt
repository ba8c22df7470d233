@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.sysalin.tv.data.local

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * The lowered (continuation-passing) calls of the stores whose frame classes keep
 * their state across a suspension (CollectionSyncContinuation, MutexContinuation, LibraryMutateContinuation,
 * DelegateCallContinuation, ...): [body] runs with [frame] as its completion; when it suspends and
 * later finishes, the frame's invokeSuspend marks the resume and re-enters the owner's call, which
 * hands back [resumedValue] of what the frame holds.
 */
internal fun runInFrame(frame: Continuation<Any?>, body: suspend () -> Any?): Any? =
    body.startCoroutineUninterceptedOrReturn(frame)

/** What a resumed frame carries (a Result or a raw result value): its value, or its failure thrown. */
internal fun resumedValue(stored: Any?): Any? {
    if (stored is Result<*>) return stored.getOrThrow()
    if (stored is Result.Failure) throw stored.exception
    return stored
}
