/*
 * Function0 that returns one of seven values from DTO serializer methods, chosen by the kind given
 * at construction.
 */
package com.sysalin.tv.data.remote.supabase;

import kotlin.jvm.functions.Function0;

public final class SupabaseDtoProvider implements Function0 {
    public final int kind;

    public SupabaseDtoProvider(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // Each kind yields the value of a different supabase DTO.
        switch (this.kind) {
            case 0:
                return LibraryMutationDto.childSerializer();
            case 1:
                return LibrarySnapshotDto.childSerializer();
            case 2:
                return MemberAccessResponse.entitlementsSerializer();
            case 3:
                // Kinds 3 and 4 read two different serializers from the same
                // StoredAvatarCatalogPayload class.
                return StoredAvatarCatalogPayload.standardItemsSerializer();
            case 4:
                return StoredAvatarCatalogPayload.memberItemsSerializer();
            case 5:
                return StoredProfileBackgroundCatalogPayload.childSerializer();
            // Any kind outside 0 to 5, such as 6 or -1, falls through to SupabaseMediaServers.
            default:
                return SupabaseMediaServers.childSerializer();
        }
    }
}
