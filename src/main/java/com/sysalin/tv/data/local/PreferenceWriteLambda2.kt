/*
 * Four unrelated suspend blocks share one SuspendLambda, chosen by caseId and fed by five untyped
 * slots whose meaning changes with the case. Case 0 writes optional cache settings for a
 * CacheEntry2 into a preferences editor. Case 1 picks a focus target from state holders, and case
 * 2 either copies state and bumps a counter or requests focus. Case 3 tracks a changing string and
 * may increment a counter. The constructors fill the slots in a fixed order per case, create
 * copies them into a fresh instance bound to the value passed in, and invoke runs that copy at
 * once.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.sysalin.tv.data.local

import androidx.datastore.preferences.protobuf.n_2
import app.settings.StateChecks
import focus.FocusTarget
import kotlinx.coroutines.CoroutineScope
import state.CounterState2
import state.CounterState4
import v4.PreferencesEditor
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.ranges.coerceAtLeast

/** Several small suspend blocks sharing one class; [caseId] picks the block that runs. */
class PreferenceWriteLambda2 private constructor(
    val caseId: Int,
    val firstValue: Any?,
    val secondValue: Any?,
    val thirdValue: Any?,
    val flagValue: Any?,
    val sourceState: Any?,
    continuation: Continuation<Any?>?,
) : SuspendLambda(2, continuation), Function2<Any?, Any?, Any?> {
    var editor: Any? = null

    /**
     * Case 0 slot layout: integer goes to firstValue, integer1 to secondValue, integer2 to
     * thirdValue, the flag to flagValue and the cache entry to sourceState, so the flag and
     * integer1 trade places relative to the parameter list.
     */
    constructor(
        integer: Int?,
        flag: Boolean?,
        integer1: Int?,
        integer2: Int?,
        cacheEntry: CacheEntry2,
        continuation: Continuation<Any?>?,
    ) : this(0, integer, integer1, integer2, flag, cacheEntry, continuation)

    /**
     * mode becomes caseId; create calls this with 1 or 2, and the CounterState4 lands in flagValue
     * with source in sourceState.
     */
    constructor(
        first: Any?,
        second: Any?,
        third: Any?,
        state: CounterState4,
        source: Any?,
        continuation: Continuation<Any?>?,
        mode: Int,
    ) : this(mode, first, second, third, state, source, continuation)

    /**
     * Case 3: current takes firstValue and the four states fill the remaining slots in order,
     * while previous is kept in editor instead of a slot.
     */
    constructor(
        previous: String?,
        current: String?,
        state: CounterState4,
        state1: CounterState4,
        state2: CounterState4,
        state3: CounterState4,
        continuation: Continuation<Any?>?,
    ) : this(3, current, state, state1, state2, state3, continuation) {
        editor = previous
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        @Suppress("UNCHECKED_CAST")
        val continuation = completion as Continuation<Any?>
        // Any caseId other than 0, 1 or 2 goes to the case-3 constructor, which ignores value and
        // carries editor's stored string into the copy.
        when (caseId) {
            0 -> {
                val lambda = PreferenceWriteLambda2(
                    firstValue as Int?,
                    flagValue as Boolean?,
                    secondValue as Int?,
                    thirdValue as Int?,
                    sourceState as CacheEntry2,
                    continuation,
                )
                lambda.editor = value
                return lambda
            }
            1 -> {
                val lambda = PreferenceWriteLambda2(
                    firstValue, secondValue, thirdValue, flagValue as CounterState4, sourceState, continuation, 1)
                lambda.editor = value
                return lambda
            }
            2 -> {
                val lambda = PreferenceWriteLambda2(
                    firstValue, secondValue, thirdValue, flagValue as CounterState4, sourceState, continuation, 2)
                lambda.editor = value
                return lambda
            }
            else -> return PreferenceWriteLambda2(
                editor as String?,
                firstValue as String?,
                secondValue as CounterState4,
                thirdValue as CounterState4,
                flagValue as CounterState4,
                sourceState as CounterState4,
                continuation,
            )
        }
    }

    override fun invoke(o: Any?, o1: Any?): Any? =
        when (caseId) {
            // Case 0 expects a PreferencesEditor and every other case a CoroutineScope; in both,
            // the fresh copy runs immediately.
            0 -> (create(o as PreferencesEditor, o1 as Continuation<*>) as PreferenceWriteLambda2)
                .invokeSuspend(Result.success(Unit))
            else -> (create(o as CoroutineScope, o1 as Continuation<*>) as PreferenceWriteLambda2)
                .invokeSuspend(Result.success(Unit))
        }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when (caseId) {
            0 -> {
                val cacheEntry = sourceState as CacheEntry2
                val editor = editor as PreferencesEditor
                result.getOrThrow()
                val number = firstValue as Int?
                if (number != null) {
                    // Negative inputs are stored as 0, e.g. -5 is written as 0.
                    editor.set(cacheEntry.nonNegativeValueKey, number.coerceAtLeast(0))
                }
                val flag = flagValue as Boolean?
                if (flag != null) {
                    editor.set(cacheEntry.toggleKey, flag)
                }
                val number1 = secondValue as Int?
                if (number1 != null) {
                    // The third argument is 16 when allowsHigherLimit accepts this entry and
                    // editor, otherwise 4.
                    n_2.o(number1, 2, if (CacheEntry2.allowsHigherLimit(cacheEntry, editor)) 16 else 4,
                        editor, cacheEntry.boundedCountKey)
                }
                val number2 = thirdValue as Int?
                if (number2 != null) {
                    n_2.o(number2, 256, 131072, editor, cacheEntry.sizeKey)
                    // Whenever any size is given, clearedWithSizeKey is removed from the editor,
                    // whatever that size is.
                    editor.remove(cacheEntry.clearedWithSizeKey)
                }
                return Unit
            }
            1 -> {
                val state = sourceState as CounterState4
                result.getOrThrow()
                // Target choice: a null string uses firstValue only if state holds true; exactly
                // "servers" uses secondValue; any other string uses thirdValue, e.g. "home" picks
                // thirdValue whatever state holds.
                val value = (flagValue as CounterState4).value as String?
                val target: FocusTarget? =
                    if (value == null) {
                        if (!(state.value as Boolean)) null
                        else firstValue as FocusTarget?
                    } else if (value == "servers") {
                        secondValue as FocusTarget?
                    } else {
                        thirdValue as FocusTarget?
                    }
                if (target != null) {
                    // state is set false before the request, so a later run with a null string and
                    // the same state picks no target until state is set true again. Any Throwable
                    // from request is swallowed.
                    state.value = false
                    try {
                        target.request()
                    } catch (ignored: Throwable) {
                    }
                }
                return Unit
            }
            2 -> {
                result.getOrThrow()
                // When StateChecks.isSet accepts firstValue, the value of secondValue is copied
                // into thirdValue and the CounterState2 advances by one, e.g. 4 to 5; otherwise
                // only focus is requested on sourceState, with errors swallowed.
                if (StateChecks.isSet(firstValue as CounterState4)) {
                    (thirdValue as CounterState4).value = (secondValue as CounterState4).value
                    val counter = flagValue as CounterState2
                    counter.write(counter.read() + 1L)
                } else {
                    val target = sourceState as FocusTarget
                    try {
                        target.request()
                    } catch (ignored: Throwable) {
                    }
                }
                return Unit
            }
            else -> {
                val s = firstValue as String?
                val state = secondValue as CounterState4
                result.getOrThrow()
                // A non-null previous string only records current into state; no counting happens.
                if ((editor as String?) != null) {
                    state.value = s
                    return Unit
                } else {
                    // i2 is true only when state's string is non-null and equals the string in
                    // thirdValue.
                    val i2 =
                        if (state.value as String? != null) {
                            if ((thirdValue as CounterState4).value as String? == state.value as String?) true
                            else false
                        } else false
                    val other = flagValue as CounterState4

                    // The counter goes up only when current and the stored string are both
                    // non-null and differ, flagValue holds true and i2 holds; e.g. stored "a",
                    // thirdValue "a", current "b" adds one.
                    if (
                        s != null &&
                        state.value as String? != null &&
                        s != state.value as String? &&
                        other.value as Boolean &&
                        i2
                    ) {
                        val counter = sourceState as CounterState4
                        counter.value = (counter.value as Number).toInt() + 1
                    }
                    // state ends holding current on this path too, so the next run compares
                    // against it.
                    state.value = s
                }
                return Unit
            }
        }
    }
}
