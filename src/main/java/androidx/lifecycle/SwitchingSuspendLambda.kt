/*
 * Runs one of several small coroutine bodies inside one suspend-lambda class, chosen by an integer
 * branch, with each body reading its two inputs from firstArg and secondArg. A call to invoke
 * first builds a fresh copy through create, then runs invokeSuspend on that copy. Depending on the
 * branch, the copy takes the call's first argument as firstArg or keeps the stored one. Branches
 * 0, 6, 8 and 14 never suspend: each finishes its work and returns Unit directly.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "EXPOSED_SUPER_CLASS")

package androidx.lifecycle

import com.sysalin.tv.data.local.AuthSessionNoticeStore
import com.sysalin.tv.data.local.FileBackedDataStore
import v4.MutableSettings
import v4.Settings
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

class SwitchingSuspendLambda : SuspendLambda, Function2<Any?, Any?, Any?> {

    /**
     * The incoming result is not read; branch alone picks the body.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when (branch) {
            0 -> {
                val scope = firstArg as CoroutineScope
                val owner = secondArg as LifecycleCoroutineScopeImpl
                val lifecycle = owner.lifecycle
                // Lifecycle.State orders DESTROYED below INITIALIZED, so only a destroyed
                // lifecycle takes the cancel path instead of registering the observer.
                if (lifecycle.currentState.compareTo(Lifecycle.State.INITIALIZED) >= 0) {
                    lifecycle.addObserver(owner)
                } else {
                    // Cancels the context of the scope this body runs in, ending the coroutine
                    // rather than leaving it attached to a dead lifecycle.
                    scope.coroutineContext.cancel()
                }
                return Unit
            }
            6 -> return resetNoticeFlags()
            8 -> return writeSettings()
            14 -> return retainKeys()
            // The other branches, and the last, stand in left-out SwitchingSuspendLambdaPending.kt.
            else -> TODO("SwitchingSuspendLambda branch $branch: see SwitchingSuspendLambdaPending.kt")
        }
    }

    private fun resetNoticeFlags(): Any? {
        val prefs = firstArg as MutableSettings
        val store = secondArg as AuthSessionNoticeStore
        // Whatever the earlier values, after this body the stored flags read pending true,
        // dismissed false and acknowledged false.
        prefs.set(store.pendingKey, true)
        prefs.set(store.dismissedKey, false)
        prefs.set(store.acknowledgedKey, false)
        return Unit
    }

    private fun writeSettings(): Any? {
        try {
            // A wrong argument type throws ClassCastException inside the try, so it is logged
            // rather than thrown; the log then uses a safe cast and prints null as the file name.
            val dataStore = firstArg as FileBackedDataStore
            // initialized is set only after write returns without throwing.
            dataStore.factory.write(dataStore.fileName, secondArg as Settings)
            (firstArg as FileBackedDataStore).initialized = true
        } catch (e: Exception) {
            // The edit itself is already stored; only its shadow copy is missing, so the failure is logged.
            android.util.Log.e("ProfileDataStoreFactory", "Shadow copy write failed for ${(firstArg as? FileBackedDataStore)?.fileName}", e)
        }
        return Unit
    }

    /**
     * Removing through the keys view drops whole entries from the map. For example, map {a, b, c}
     * with set {b} leaves {b}, and an empty set empties the map.
     */
    private fun retainKeys(): Any? {
        (firstArg as MutableMap<Any?, Any?>).keys.retainAll(secondArg as Set<Any?>)
        return Unit
    }

    /**
     * p2 must be a Continuation. Running a fresh copy keeps this instance's firstArg from being
     * overwritten by the call's argument.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1, p2 as Continuation<*>) as SwitchingSuspendLambda).invokeSuspend(Result.success(Unit))
    }

    /**
     * Fixed at construction; it selects both the body in invokeSuspend and the copying rule in
     * create.
     */
    val branch: Int
    val secondArg: Any?
    var firstArg: Any? = null
        set(value: Any?) {
            field = value
        }

    /**
     * The arity 2 passed to SuspendLambda matches the two-argument Function2 shape.
     */
    constructor(branch: Int, firstArg: Any?, secondArg: Any?, completion: Continuation<*>?) :
        super(2, completion as Continuation<Any?>?) {
        this.branch = branch
        this.firstArg = firstArg
        this.secondArg = secondArg
    }

    /**
     * Leaves firstArg null; create fills it from the call's argument right after construction.
     */
    constructor(branch: Int, secondArg: Any?, completion: Continuation<*>?) :
        super(2, completion as Continuation<Any?>?) {
        this.branch = branch
        this.secondArg = secondArg
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        // Branches 0, 1, 2, 6, 7, 9, 12 and 13 take value as the copy's firstArg. For example,
        // invoke(scope, cont) on branch 0 yields a copy with firstArg set to scope. The other
        // branches keep the stored firstArg and ignore value.
        when (branch) {
            0 -> {
                val lambda = SwitchingSuspendLambda(0, secondArg, completion)
                lambda.firstArg = value
                return lambda
            }
            1 -> {
                val lambda = SwitchingSuspendLambda(1, secondArg, completion)
                lambda.firstArg = value
                return lambda
            }
            2 -> {
                val lambda = SwitchingSuspendLambda(2, secondArg, completion)
                lambda.firstArg = value
                return lambda
            }
            3 -> return SwitchingSuspendLambda(3, firstArg, secondArg, completion)
            4 -> return SwitchingSuspendLambda(4, firstArg, secondArg, completion)
            5 -> return SwitchingSuspendLambda(5, firstArg, secondArg, completion)
            6 -> {
                val lambda = SwitchingSuspendLambda(6, secondArg, completion)
                lambda.firstArg = value
                return lambda
            }
            7 -> {
                val lambda = SwitchingSuspendLambda(7, secondArg, completion)
                lambda.firstArg = value
                return lambda
            }
            8 -> return SwitchingSuspendLambda(8, firstArg, secondArg, completion)
            9 -> {
                val lambda = SwitchingSuspendLambda(9, secondArg, completion)
                lambda.firstArg = value
                return lambda
            }
            10 -> return SwitchingSuspendLambda(10, firstArg, secondArg, completion)
            11 -> return SwitchingSuspendLambda(11, firstArg, secondArg, completion)
            12 -> {
                val lambda = SwitchingSuspendLambda(12, secondArg, completion)
                lambda.firstArg = value
                return lambda
            }
            13 -> {
                val lambda = SwitchingSuspendLambda(13, secondArg, completion)
                lambda.firstArg = value
                return lambda
            }
            14 -> return SwitchingSuspendLambda(14, firstArg, secondArg, completion)
            15 -> return SwitchingSuspendLambda(15, firstArg, secondArg, completion)
            16 -> return SwitchingSuspendLambda(16, firstArg, secondArg, completion)
            else -> return SwitchingSuspendLambda(16, firstArg, secondArg, completion)
        }
    }
}
