package com.sysalin.tv.data.remote.supabase;

import kotlin.Unit;
import kotlinx.serialization.json.JsonBuilder;

import kotlin.jvm.functions.Function1;

/**
 * One class serves two JSON configuration callbacks. The kind is fixed at construction, so the
 * target never changes between calls.
 */
public final class CatalogJsonConfigurer implements Function1 {
    public final int kind;

    public CatalogJsonConfigurer(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        // The argument must be a JsonBuilder, or the cast throws ClassCastException.
        JsonBuilder jsonConfig = (JsonBuilder) obj;
        // Kind 0 configures the avatar repository, any other kind the profile background one.
        switch (i) {
            case 0:
                AvatarRepository.configure(jsonConfig);
                return Unit.INSTANCE;
            default:
                ProfileBackgroundRepository.configure(jsonConfig);
                return Unit.INSTANCE;
        }
    }
}
