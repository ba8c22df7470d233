package app.trakt.lists

import com.sysalin.tv.data.remote.dto.trakt.TraktListItemDto
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/** Trakt's public-list calls (base https://api.trakt.tv/) that the collections editor's Trakt sources use. */
interface TraktListApi {
    /** One list by its Trakt id or slug. */
    @GET("lists/{list_ref}")
    suspend fun getPublicList(@Path("list_ref") listRef: String): TraktListDto

    /** Lists whose name or description matches [query]. */
    @GET("search/list")
    suspend fun searchLists(@Query("query") query: String): List<PublicListDto>

    @GET("lists/popular")
    suspend fun getPopularLists(): List<PublicListDto>

    @GET("lists/trending")
    suspend fun getTrendingLists(): List<PublicListDto>

    /** One page of a list's movies or shows ([type] "movie" or "show"), in [sortBy] order, [sortHow] "asc" or "desc". */
    @GET("lists/{list_ref}/items/{type}/{sort_by}/{sort_how}")
    suspend fun getListItems(
        @Path("list_ref") listRef: String,
        @Path("type") type: String,
        @Path("sort_by") sortBy: String,
        @Path("sort_how") sortHow: String,
        @Query("page") page: Int,
        @Query("limit") limit: Int,
    ): List<TraktListItemDto>
}
