/*
 * Fetches the supporters wall and turns each member row into a SupporterEntry. Rows with a blank
 * name or an unrecognized tier are dropped. Each kept entry gets a key that is unique by position,
 * and failures are returned inside the Result.
 */
package app.sync

import android.content.Context
import kotlin.coroutines.cancellation.CancellationException
import com.sysalin.tv.R
import com.sysalin.tv.data.remote.api.SupportersApi
import com.sysalin.tv.domain.model.MemberTier

class SupportersWallLoader(
    private val context: Context,
    private val supportersApi: SupportersApi
) {

    /**
     * Any failure other than cancellation, including a non-2xx response, comes back as a failed Result instead of being
     * thrown.
     */
    suspend fun loadSupporters(): Result<List<SupporterEntry>> =
        runCatching {
            val response = supportersApi.getSupportersWall()
            // error() throws IllegalStateException with a localized message containing the HTTP
            // status code, and runCatching turns that into a failed Result.
            if (!response.isSuccessful) {
                error(
                    context.getString(
                        R.string.supporters_error_api_http,
                        response.code()
                    )
                )
            }
            // A null body, top or member list gives an empty list rather than a failure.
            val rows = response.body()?.top?.members.orEmpty()
            rows.mapNotNull { item ->
                val name = item.displayName?.trim().orEmpty()
                // After trimming, the tier must equal a MemberTier name exactly, case included; a
                // null or unknown tier drops the row.
                val tier = item.membershipLevel?.trim()?.let { raw ->
                    MemberTier.entries.firstOrNull { it.name == raw }
                } ?: return@mapNotNull null
                if (name.isBlank()) return@mapNotNull null
                // The key uses the untrimmed supporterSince, or an empty string when it is null,
                // so "Ann" with no date becomes "Ann|" before the index suffix.
                SupporterEntry(
                    key = "${name}|${item.supporterSince.orEmpty()}",
                    name = name,
                    avatarUrl = item.avatarUrl?.trim()?.takeIf { it.isNotBlank() },
                    membershipLevel = tier,
                    supporterSince = item.supporterSince?.trim()?.takeIf { it.isNotBlank() }
                )
            }.mapIndexed { index, supporter ->
                // The position suffix keeps keys unique when name and date repeat.
                supporter.copy(key = "${supporter.key}#$index")
            }
        }.onFailure { if (it is CancellationException) throw it }
}
