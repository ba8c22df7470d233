/*
 * Reads the Integer that IntThreadLocalElement's thread-local holds for the calling thread.
 */
package com.sysalin.tv.data.local;

import kotlin.coroutines.CoroutineContext;

public final class CurrentIdKey implements CoroutineContext.Key {
    public static Integer currentId() {
        return IntThreadLocalElement.threadLocal.get();
    }
}
