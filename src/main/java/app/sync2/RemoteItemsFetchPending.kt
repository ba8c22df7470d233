// Only a frame for the plugins kind (1) of app.sync2.RemoteItemsFetch (RemoteItemsFetch.kt) moved aside
// unchanged: it needs PluginSyncHolder and SupabasePlugin, which no file of the build declares (see
// leftout.txt); the class and when lines around it are only a frame.
package app.sync2

import com.sysalin.tv.data.remote.supabase.SupabasePlugin
import io.github.jan.supabase.postgrest.query.Columns

class RemoteItemsFetch(
    private val kind: Int, // 0 = addons, 1 = plugins
    private val owner: Any,
    private val userId: String,
    private val profileId: Int,
) {
    suspend fun fetch(): List<*> = when (kind) {
        else -> {
            val pg = (owner as PluginSyncHolder).postgrest
            pg.from("plugins")
                .select(Columns.ALL) {
                    filter {
                        eq("user_id", userId)
                        eq("profile_id", profileId)
                    }
                }
                .decodeList<SupabasePlugin>()
        }
    }
}
