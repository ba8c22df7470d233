/*
 * Sends a Trakt scrobble for a movie or an episode once stored tokens and authentication are
 * confirmed, and skips a call that repeats the last accepted one. The request body is built
 * according to the key's type and sent through the auth service. A stop gets up to three tries and
 * any other action gets one. Only a successful or 409 response updates the shared lastScrobble
 * stamp, and an accepted stop then triggers a progress sync.
 */
package app.sync

import android.util.Log
import app.profile.ProfileManager
import com.sysalin.tv.data.remote.api.TraktApi
import com.sysalin.tv.data.remote.dto.trakt.TraktEpisodeDto
import com.sysalin.tv.data.remote.dto.trakt.TraktMovieDto
import com.sysalin.tv.data.remote.dto.trakt.TraktScrobbleRequestDto
import com.sysalin.tv.data.remote.dto.trakt.TraktShowDto
import java.io.IOException
import kotlin.math.abs
import kotlinx.coroutines.delay

class TraktScrobbleService(
    internal val traktApi: TraktApi,
    private val traktAuthService: TraktAuthService,
    private val traktProgressService: TraktProgressService,
    private val profileManager: ProfileManager
) {
    /**
     * Stamp of the last accepted scrobble, which later calls compare against to drop duplicates;
     * failed sends leave it unchanged.
     */
    private var lastScrobble: ScrobbleStamp? = null

    suspend fun scrobble(action: String, itemKey: KeyedItem, progress: Float) {
        // Read before any suspension, so the stamp records the profile that was active when the
        // call began, even if it changes during the request.
        val stampProfile = profileManager.activeProfileId.value
        // The value is clamped, not rounded: 120 becomes 100 and -5 becomes 0.
        val roundedProgress = progress.coerceIn(0f, 100f)
        val authState = traktAuthService.currentAuthState()
        if (!authState.hasTokens) {
            return
        }
        if (!traktAuthService.isAuthenticated()) {
            return
        }

        val itemUid = itemKey.key
        val lastScrobbleState = lastScrobble
        if (lastScrobbleState != null) {
            // A call is dropped only when every check holds: the last stamp is under 8 seconds
            // old, with the same profile, action and item, and progress within 1.5 points, for
            // example 42.0 after 41.0.
            val isRecent = (System.currentTimeMillis() - lastScrobbleState.timestampMs) < 8_000L
            val sameProfile = lastScrobbleState.profileId == stampProfile
            val sameAction = lastScrobbleState.action == action
            val sameItem = lastScrobbleState.itemKey == itemUid
            val sameProgress = abs(lastScrobbleState.progress - roundedProgress) <= 1.5f
            // A pause or stop right after a start for the same item is never treated as a duplicate
            val usePauseStartRule = (action == "stop" || action == "pause") &&
                lastScrobbleState.action == "start" &&
                sameItem &&
                sameProfile
            if (!usePauseStartRule && isRecent && sameProfile && sameAction && sameItem && sameProgress) {
                return
            }
        }

        // Movies send title, year and ids; episodes send the show's ids plus season and episode
        // numbers.
        val isUpNextSync: TraktScrobbleRequestDto = when (itemKey) {
            is MovieCacheKey -> {
                TraktScrobbleRequestDto(
                    movie = TraktMovieDto(
                        title = itemKey.title,
                        year = itemKey.year,
                        ids = itemKey.ids
                    ),
                    progress = roundedProgress,
                    appVersion = "1.1.1"
                )
            }
            is EpisodeScrobbleItem -> {
                TraktScrobbleRequestDto(
                    show = TraktShowDto(
                        title = itemKey.showTitle,
                        year = itemKey.showYear,
                        ids = itemKey.showIds
                    ),
                    episode = TraktEpisodeDto(
                        season = itemKey.seasonNumber,
                        number = itemKey.episodeNumber,
                        title = itemKey.episodeName
                    ),
                    progress = roundedProgress,
                    appVersion = "1.1.1"
                )
            }
        }

        val attempts = if (action == "stop") 3 else 1
        var lastError: Exception? = null
        var i = 1
        while (true) {
            // An IOException before the last try waits 1.5 s times the try number and retries. On
            // the last try it becomes a null response, so lastError gets logged.
            val response = try {
                traktAuthService.executeAuthorizedRequest(TraktScrobbleCall(action, this, isUpNextSync, null, 0))
            } catch (e: IOException) {
                lastError = e
                if (i < attempts) {
                    android.util.Log.w("TraktScrobbleSvc", "Scrobble $action attempt $i failed (IO), retrying", e)
                    kotlinx.coroutines.delay(1500L * i.toLong())
                    i++
                    continue
                }
                null
            }
            if (response == null) {
                // A null response waits the same linear backoff before the loop increments i, for
                // example 1.5 s after try 1 and 3 s after try 2.
                if (i < attempts) {
                    android.util.Log.w("TraktScrobbleSvc", "Scrobble $action attempt $i returned null, retrying")
                    kotlinx.coroutines.delay(1500L * i.toLong())
                } else {
                    android.util.Log.w("TraktScrobbleSvc", "Scrobble $action failed after $attempts attempts", lastError)
                    return
                }
            } else if (!response.isSuccessful && response.code() != 409) {
                val responseCode = response.code()
                // Only 5xx codes before the last try are retried: 502, 503 and 504 wait a fixed 5
                // s, other 5xx codes wait 1.5 s times the try number, and 4xx codes stop at once.
                if (responseCode in 500..599 && i < attempts) {
                    val isServerDown = responseCode == 502 || responseCode == 503 || responseCode == 504
                    val backoffMs = if (isServerDown) 5000L else 1500L * i
                    android.util.Log.w("TraktScrobbleSvc", "Scrobble $action attempt $i got $responseCode, retrying in ${backoffMs}ms")
                    kotlinx.coroutines.delay(backoffMs)
                } else {
                    android.util.Log.w("TraktScrobbleSvc", "Scrobble $action failed with code ${response.code()}")
                    return
                }
            } else {
                // The stamp is written only after an accepted send, so the duplicate check always
                // compares against the last accepted scrobble.
                lastScrobble = ScrobbleStamp(
                    profileId = stampProfile,
                    action = action,
                    itemKey = itemKey.key,
                    progress = roundedProgress,
                    timestampMs = System.currentTimeMillis()
                )
                if (action == "stop") {
                    traktProgressService.syncProgress()
                }
                return
            }
            i++
        }
    }
}
