/*
 * Wraps a Trakt list mutation as a suspend function of the authorization string, sending the
 * request for list listSlug of user "me" to the owner's api.
 */
package app.sync

import com.sysalin.tv.data.remote.dto.trakt.TraktListItemsMutationRequestDto

internal class TraktListMutation(
    private val mode: Int,
    private val owner: LibraryRepository,
    private val listSlug: String,
    private val request: TraktListItemsMutationRequestDto,
) : suspend (String) -> Any? {
    override suspend fun invoke(authorization: String): Any? {
        // Mode 0 adds the items; any other value removes them.
        return when (mode) {
            0 -> owner.api.addUserListItems(authorization, "me", listSlug, request)
            else -> owner.api.removeUserListItems(authorization, "me", listSlug, request)
        }
    }
}
