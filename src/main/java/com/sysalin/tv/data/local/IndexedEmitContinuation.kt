/*
 * Resumption record for TraktSettingsDataStore. On resume it keeps the raw Result, which holds a
 * failure without throwing it, sets label's sign bit and calls loadIndex(0, this).
 */
package com.sysalin.tv.data.local

import kotlin.coroutines.jvm.internal.ContinuationImpl
import org.jetbrains.annotations.NotNull
import org.jetbrains.annotations.Nullable

class IndexedEmitContinuation(
    val owner: TraktSettingsDataStore,
    completion: ContinuationImpl
) : ContinuationImpl(completion) {
    var result: Any? = null
    var label: Int = 0
    @Nullable
    public override fun invokeSuspend(@NotNull value: Result<Any?>): Any? {
        this.result = value
        label = label or Int.MIN_VALUE
        return owner.loadIndex(0, this)
    }
}
