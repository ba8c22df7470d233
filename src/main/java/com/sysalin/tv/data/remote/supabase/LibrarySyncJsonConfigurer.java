package com.sysalin.tv.data.remote.supabase;

import kotlin.Unit;
import kotlinx.serialization.json.JsonBuilder;

import kotlin.jvm.functions.Function1;

/**
 * JSON configuration callback for the library sync source. The argument must be a JsonBuilder.
 */
public final class LibrarySyncJsonConfigurer implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        SupabaseLibrarySyncRemoteDataSource.configure((JsonBuilder) obj);
        return Unit.INSTANCE;
    }
}
