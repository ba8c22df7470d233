package com.sysalin.tv.data.remote.api

import com.sysalin.tv.data.remote.dto.trakt.TraktCommentDto
import com.sysalin.tv.data.remote.dto.trakt.TraktDeviceCodeResponseDto
import com.sysalin.tv.data.remote.dto.trakt.TraktMovieDto
import com.sysalin.tv.data.remote.dto.trakt.TraktPlaybackItemDto
import com.sysalin.tv.data.remote.dto.trakt.TraktWatchedShowItemDto
import com.sysalin.tv.data.remote.dto.trakt.TraktHistoryRemoveResponseDto
import com.sysalin.tv.data.remote.dto.trakt.TraktHistoryRequestDto
import com.sysalin.tv.data.remote.dto.trakt.TraktListItemDto
import com.sysalin.tv.data.remote.dto.trakt.TraktListItemsMutationRequestDto
import com.sysalin.tv.data.remote.dto.trakt.TraktListItemsMutationResponseDto
import com.sysalin.tv.data.remote.dto.trakt.TraktListSummaryDto
import com.sysalin.tv.data.remote.dto.trakt.TraktScrobbleRequestDto
import com.sysalin.tv.data.remote.dto.trakt.TraktSeasonDto
import com.sysalin.tv.data.remote.dto.trakt.TraktShowDto
import com.sysalin.tv.data.remote.dto.trakt.TraktTokenResponseDto
import com.sysalin.tv.data.remote.dto.trakt.TraktUserStatsResponseDto
import com.sysalin.tv.data.remote.dto.trakt.TraktWatchedMovieItemDto
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The Trakt API (v2). Each call carries the user's "Bearer" token in [authorization]; the client id
 * and API version headers are added by the HTTP client the service is built with. Non-2xx replies
 * come back in Response rather than throwing.
 */
interface TraktApi {
    /** A show's seasons, each with its episodes as [extended] asks for them. */
    @GET("shows/{id}/seasons")
    suspend fun getShowSeasons(
        @Header("Authorization") authorization: String,
        @Path("id") id: String,
        @Query("extended") extended: String,
    ): Response<List<TraktSeasonDto>>

    /** A user's watch stats; [user] "me" is the signed-in user. */
    @GET("users/{user}/stats")
    suspend fun getUserStats(
        @Header("Authorization") authorization: String,
        @Path("user") user: String = "me",
    ): Response<TraktUserStatsResponseDto>

    /** When each kind of the signed-in user's sync data last changed, as Trakt sends it. */
    @GET("sync/last_activities")
    suspend fun getLastActivities(@Header("Authorization") authorization: String): Response<okhttp3.ResponseBody>

    /** A device code for signing in: [body] carries "client_id". */
    @POST("oauth/device/code")
    suspend fun requestDeviceCode(@Body body: Map<String, String>): Response<TraktDeviceCodeResponseDto>

    /**
     * The tokens for an approved device code: [body] carries "code", "client_id" and
     * "client_secret"; 400 means not approved yet, other failures end the code.
     */
    @POST("oauth/device/token")
    suspend fun requestDeviceToken(@Body body: Map<String, String>): Response<TraktTokenResponseDto>

    /** Movies like movie [id] (a Trakt id, slug or IMDb id). */
    @GET("movies/{id}/related")
    suspend fun getRelatedMovies(
        @Header("Authorization") authorization: String,
        @Path("id") id: String,
    ): Response<List<TraktMovieDto>>

    /** Shows like show [id] (a Trakt id, slug or IMDb id). */
    @GET("shows/{id}/related")
    suspend fun getRelatedShows(
        @Header("Authorization") authorization: String,
        @Path("id") id: String,
    ): Response<List<TraktShowDto>>

    /** A movie's or show's comments ([type] "movies" or "shows"; [id] a Trakt id, slug or IMDb id), newest first. */
    @GET("{type}/{id}/comments/newest")
    suspend fun getComments(
        @Path("type") type: String,
        @Path("id") id: String,
        @Query("page") page: Int,
        @Query("limit") limit: Int,
    ): Response<List<TraktCommentDto>>

    /** One episode's comments, newest first. */
    @GET("shows/{id}/seasons/{season}/episodes/{episode}/comments/newest")
    suspend fun getEpisodeComments(
        @Path("id") id: String,
        @Path("season") season: Int,
        @Path("episode") episode: Int,
        @Query("page") page: Int,
        @Query("limit") limit: Int,
    ): Response<List<TraktCommentDto>>

    /** One page of the user's watched items of [type] ("movies"), [limit] a page. */
    @GET("sync/watched/{type}")
    suspend fun getWatched(
        @Header("Authorization") authorization: String,
        @Path("type") type: String,
        @Query("page") page: Int,
        @Query("limit") limit: Int,
    ): Response<List<TraktWatchedMovieItemDto>>

    /** One page of the user's watched shows, with their seasons and episodes, [limit] a page. */
    @GET("sync/watched/shows")
    suspend fun getWatchedShows(
        @Header("Authorization") authorization: String,
        @Query("extended") extended: String,
        @Query("page") page: Int,
        @Query("limit") limit: Int,
    ): Response<List<TraktWatchedShowItemDto>>

    /** The user's paused playbacks (movies and episodes), newest first. */
    @GET("sync/playback")
    suspend fun getPlayback(@Header("Authorization") authorization: String): Response<List<TraktPlaybackItemDto>>

    /** Removes the paused playback [id] (app.sync.PlaybackLambda cases 0 and 1). */
    @DELETE("sync/playback/{id}")
    suspend fun deletePlayback(@Header("Authorization") authorization: String, @Path("id") id: Long): Response<Unit>

    /** Scrobbles [body] as [action] ("start", "pause" or "stop"). */
    @POST("scrobble/{action}")
    suspend fun scrobble(
        @Header("Authorization") authorization: String,
        @Path("action") action: String,
        @Body body: TraktScrobbleRequestDto,
    ): Response<Unit>

    /** Adds the movies and episodes of [body] to the user's watch history. */
    @POST("sync/history")
    suspend fun addToHistory(
        @Header("Authorization") authorization: String,
        @Body body: TraktHistoryRequestDto,
    ): Response<Unit>

    /** Removes the movies and episodes of [body] from the user's watch history. */
    @POST("sync/history/remove")
    suspend fun removeFromHistory(
        @Header("Authorization") authorization: String,
        @Body body: TraktHistoryRequestDto,
    ): Response<TraktHistoryRemoveResponseDto>
    /** The [type] ("movies", "shows") titles on [user]'s watchlist, sorted by [sort]; all pages when [page] is null. */
    @GET("users/{user}/watchlist/{type}/{sort}")
    suspend fun getUserWatchlist(
        @Header("Authorization") authorization: String,
        @Path("user") user: String,
        @Path("type") type: String,
        @Path("sort") sort: String,
        @Query("extended") extended: String?,
        @Query("page") page: Int?,
        @Query("limit") limit: Int?,
    ): Response<List<TraktListItemDto>>

    /** Adds the movies and shows of [body] to the user's watchlist. */
    @POST("sync/watchlist")
    suspend fun addToWatchlist(
        @Header("Authorization") authorization: String,
        @Body body: TraktListItemsMutationRequestDto,
    ): Response<TraktListItemsMutationResponseDto>

    /** Removes the movies and shows of [body] from the user's watchlist. */
    @POST("sync/watchlist/remove")
    suspend fun removeFromWatchlist(
        @Header("Authorization") authorization: String,
        @Body body: TraktListItemsMutationRequestDto,
    ): Response<TraktListItemsMutationResponseDto>

    /** The personal lists of [user] ("me" for the signed-in user). */
    @GET("users/{user}/lists")
    suspend fun getUserLists(
        @Header("Authorization") authorization: String,
        @Path("user") user: String,
    ): Response<List<TraktListSummaryDto>>

    /** The items of one personal list. */
    @GET("users/{user}/lists/{list}/items")
    suspend fun getUserListItems(
        @Header("Authorization") authorization: String,
        @Path("user") user: String,
        @Path("list") list: String,
    ): Response<List<TraktListItemDto>>

    /** Adds the movies and shows of [body] to a personal list. */
    @POST("users/{user}/lists/{list}/items")
    suspend fun addUserListItems(
        @Header("Authorization") authorization: String,
        @Path("user") user: String,
        @Path("list") list: String,
        @Body body: TraktListItemsMutationRequestDto,
    ): Response<TraktListItemsMutationResponseDto>

    /** Removes the movies and shows of [body] from a personal list. */
    @POST("users/{user}/lists/{list}/items/remove")
    suspend fun removeUserListItems(
        @Header("Authorization") authorization: String,
        @Path("user") user: String,
        @Path("list") list: String,
        @Body body: TraktListItemsMutationRequestDto,
    ): Response<TraktListItemsMutationResponseDto>

    /** Creates a personal list from [body] (name, description, privacy). */
    @POST("users/me/lists")
    suspend fun createUserList(
        @Header("Authorization") authorization: String,
        @Body body: Map<String, String>,
    ): Response<TraktListSummaryDto>

    /** Renames a personal list or changes its description or privacy. */
    @PUT("users/me/lists/{list}")
    suspend fun updateUserList(
        @Header("Authorization") authorization: String,
        @Path("list") list: String,
        @Body body: Map<String, String>,
    ): Response<TraktListSummaryDto>

    /** Deletes a personal list. */
    @DELETE("users/me/lists/{list}")
    suspend fun deleteUserList(
        @Header("Authorization") authorization: String,
        @Path("list") list: String,
    ): Response<Unit>

    /** Puts the personal lists in the order of [body]'s "rank" ids. */
    @POST("users/me/lists/reorder")
    suspend fun reorderUserLists(
        @Header("Authorization") authorization: String,
        @Body body: Map<String, @JvmSuppressWildcards List<Long>>,
    ): Response<Unit>
}
