package app.sync2

import com.sysalin.tv.data.remote.supabase.SupabaseAddon
import io.github.jan.supabase.postgrest.query.Columns

class RemoteItemsFetch(
    private val kind: Int, // 0 = addons, 1 = plugins
    private val owner: Any,
    private val userId: String,
    private val profileId: Int,
) {
    /**
     * Kind 0 reads the addons rows; owner must be the matching client type or the cast throws.
     */
    suspend fun fetch(): List<*> = when (kind) {
        0 -> {
            val pg = (owner as RemoteSyncClient).postgrest
            pg.from("addons")
                .select(Columns.ALL) {
                    // Only rows matching both this user and this profile are decoded.
                    filter {
                        eq("user_id", userId)
                        eq("profile_id", profileId)
                    }
                }
                .decodeList<SupabaseAddon>()
        }
        // The plugins kind stands in left-out RemoteItemsFetchPending.kt.
        else -> TODO("RemoteItemsFetch kind $kind: see RemoteItemsFetchPending.kt")
    }
}
