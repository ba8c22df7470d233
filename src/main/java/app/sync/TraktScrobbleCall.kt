package app.sync

import com.sysalin.tv.data.remote.dto.trakt.TraktScrobbleRequestDto
import kotlin.coroutines.Continuation
import retrofit2.Response

/** One scrobble call of [owner]: posts [body] to Trakt's scrobble/[action] under the given authorization. */
class TraktScrobbleCall(
    private val action: String,
    private val owner: TraktScrobbleService,
    private val body: TraktScrobbleRequestDto,
    completion: Continuation<*>?,
    private val kind: Int,
) : suspend (String) -> Response<Unit> {
    override suspend fun invoke(authorization: String): Response<Unit> =
        owner.traktApi.scrobble(authorization, action, body)
}
