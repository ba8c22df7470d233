/*
 * Wraps small callbacks in one class, with an integer kind choosing which body runs when the
 * object is invoked with no arguments. The two stored arguments are untyped and are cast to the
 * types each branch expects, so a caller must pair each kind with matching arguments or get a
 * ClassCastException at invoke time.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.catalog

import app.library2.LibraryMode
import app.library2.LibraryOption
import com.sysalin.tv.domain.model.CatalogRow
import com.sysalin.tv.domain.model.MetaCompany
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

/**
 * Small merged callbacks: [kind] selects which body runs on [firstArg] and [secondArg].
 */
class DispatchLambda : Function0<Any?> {
    val kind: Int
    val firstArg: Any?
    val secondArg: Any?

    constructor(firstArg: Any?, secondArg: Any?, kind: Int) {
        this.kind = kind; this.firstArg = firstArg; this.secondArg = secondArg
    }

    /**
     * Fixes the kind at 4 and requires the function to be a SuspendLambda; any other Function1
     * fails the cast during construction.
     */
    constructor(scope: CoroutineScope, function: Function1<*, *>) {
        this.kind = 4; this.firstArg = scope; this.secondArg = function as SuspendLambda
    }

    override fun invoke(): Any? = when (kind) {
        12 -> {
            val function = firstArg as Function3<Any?, Any?, Any?, Any?>
            val row = secondArg as CatalogRow
            // Spreads the row's three identifiers into the callback and then discards its result.
            function(row.catalogId, row.addonId, row.apiType)
            Unit
        }
        13 -> {
            val company = firstArg as MetaCompany
            val function = secondArg as Function0<*>
            // The callback is skipped when the company has no tmdbId.
            if (company.tmdbId != null) {
                function()
            }
            Unit
        }
        15 -> { (firstArg as Function0<*>)(); (secondArg as Function0<*>)(); Unit }
        // A missing key and a key mapped to null both yield 0, e.g. {"a" to null} with "a" gives
        // 0.
        20 -> (firstArg as Map<String, Int?>)[secondArg as String] ?: 0
        25 -> { (firstArg as Function1<LibraryOption, Any?>).invoke(secondArg as LibraryOption); Unit }
        26 -> { (firstArg as Function1<LibraryMode, Any?>).invoke(secondArg as LibraryMode); Unit }
        // Kinds 0-11, 14, 16-19, 21-24 and the last branch stand in left-out DispatchLambdaPending.kt: they need names that
        // no file of src or stubs declares.
        else -> throw NotImplementedError("DispatchLambda kind $kind: see DispatchLambdaPending.kt")
    }
}
