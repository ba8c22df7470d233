package app.trakt.lists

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
}
