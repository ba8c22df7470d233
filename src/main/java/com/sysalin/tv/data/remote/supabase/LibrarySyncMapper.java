package com.sysalin.tv.data.remote.supabase;

import json.JsonConfig;

import kotlin.jvm.functions.Function1;

/**
 * JSON configuration callback for the library sync source. The argument must be a JsonConfig.
 */
public final class LibrarySyncMapper implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        return SupabaseLibrarySyncRemoteDataSource.configure((JsonConfig) obj);
    }
}
