/*
 * Function0 whose invoke returns the result of LibraryDeltaDto.childSerializer() on each call.
 */
package com.sysalin.tv.data.remote.supabase;

import kotlin.jvm.functions.Function0;

public final class LibraryDeltaFactory implements Function0 {
    @Override
    public final Object invoke() {
        return LibraryDeltaDto.childSerializer();
    }
}
