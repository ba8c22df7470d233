package mediabrowser

import app.sync5.MediaServerClient
import app.sync5.ErrorKind
import app.sync5.ServerMediaKind
import app.sync5.ServerException
import app.sync5.ServerMediaSource
import app.sync5.ServerSession
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import kotlinx.serialization.json.booleanOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import com.squareup.moshi.Moshi
import com.sysalin.tv.data.remote.api.EmbyApi
import com.sysalin.tv.data.remote.dto.EmbyAuthRequest
import com.sysalin.tv.data.remote.dto.EmbyPlaybackReportDto
import retrofit2.Retrofit

/**
 * The app's REST client of Jellyfin/Emby media servers: finds items by external id, lists a
 * series' episodes and an item's media sources over OkHttp; starts a playback (PlaybackInfo) and
 * sends its reports; reads a user's play state of an item.
 */
open class ApiClient(
    val header: String,
    val header2: String,
    val http: OkHttpClient,
    val identity: Any?,
) : MediaServerClient {

    /**
     * The server kind, and its REST endpoints: these are Emby's (a user's items under /Users);
     * app.jellyfin.JellyfinApi gives Jellyfin's.
     */
    override val id: String = "emby"
    open val name: String = "Emby"
    open val version: String = ""

    override fun displayName(): String = name

    /**
     * An Emby server's calls (sign-in, title lookup, episodes, an item's play state, playback info, reports) go
     * through [EmbyApi] and its DTOs, the token in X-Emby-Token; other kinds
     * (Jellyfin) have none and use this client's own requests.
     */
    private val emby: EmbyApi? by lazy {
        if (id != "emby") null else Retrofit.Builder().baseUrl("http://localhost/").client(http)
            .addConverterFactory(app.moshi.MoshiConverterFactory.create(Moshi.Builder().build())).build().create(EmbyApi::class.java)
    }

    internal open fun itemRequest(userId: String, itemId: String): Endpoint =
        Endpoint("/Users/$userId/Items/${PathEncoder.encode(itemId)}")

    internal open fun itemsRequest(userId: String): Endpoint = Endpoint("/Items", mapOf("userId" to userId))

    internal open fun userViewsRequest(userId: String): Endpoint = Endpoint("/Users/$userId/Views")

    internal open fun playedItemRequest(userId: String, itemId: String): Endpoint =
        Endpoint("/Users/$userId/PlayedItems/${PathEncoder.encode(itemId)}")

    internal open fun resumeItemsRequest(userId: String): Endpoint = Endpoint("/Users/$userId/Items/Resume")

    /** The search parameters of a title lookup; none here. */
    open fun searchQueryParams(query: app.sync5.ServerTitleQuery): Map<String, String>? = null

    open fun filteredSearchParams(query: app.sync5.ServerTitleQuery): Map<String, String>? = null

    /** The session's token in [header] (and bare in [header2] when that is named). */
    fun requestHeaders(session: ServerSession): Map<String, String> = buildMap {
        put(header, "MediaBrowser Token=\"${session.token}\"")
        if (header2.isNotEmpty()) put(header2, session.token)
    }

    /**
     * Ids of the items that [request] names under its library: the titles of its kind whose IMDb,
     * TMDB or TVDB id is one of its ids (matched by MediaIdentifiers.matchEntries, with its year
     * rule), or for a series with a season and episode, that episode of each.
     */
    suspend fun findByExternalIds(session: ServerSession, request: app.sync5.MatchRequest): List<String> {
        val (kind, parentId, ids) = request
        val endpoint = itemsRequest(session.connection.remoteUserId)
        val query = endpoint.query + mapOf(
            "ParentId" to parentId,
            "Recursive" to "true",
            "IncludeItemTypes" to if (kind == ServerMediaKind.SERIES) "Series" else "Movie",
            "Fields" to "ProviderIds,ProductionYear",
        )
        fun entry(itemId: String, providerIds: Map<String, String?>, year: Int?) = app.sync5.ServerIndexEntry(
            itemId,
            app.tracking.TrackingExternalIds(imdb = providerIds["imdb"], tmdb = providerIds["tmdb"]?.toLongOrNull(), tvdb = providerIds["tvdb"]),
            year,
        )
        val entries = emby?.let { api ->
            embyCall { api.getItems(url(session, endpoint.path, query), session.token) }?.items.orEmpty()
                .map { item -> entry(item.id, item.providerIds.orEmpty().mapKeys { it.key.lowercase() }, item.productionYear) }
        } ?: get(session, endpoint.path, query)["Items"]?.jsonArray.orEmpty().map { it.jsonObject }.mapNotNull { item ->
            val itemId = item["Id"]?.jsonPrimitive?.contentOrNull ?: return@mapNotNull null
            val providerIds = (item["ProviderIds"] as? JsonObject).orEmpty().entries
                .associate { it.key.lowercase() to it.value.jsonPrimitive.contentOrNull }
            entry(itemId, providerIds, item["ProductionYear"]?.jsonPrimitive?.intOrNull)
        }
        val titles = app.sync5.MediaIdentifiers.matchEntries(entries, app.sync5.ServerTitleQuery(ids, request.name, request.year, null))
        if (kind != ServerMediaKind.SERIES || request.season == null || request.episode == null) return titles
        return titles.flatMap { episodeIds(session, it, request.season, request.episode) }
    }

    /** Ids of episode [episode] of season [season] of series [seriesId]. */
    suspend fun episodeIds(session: ServerSession, seriesId: String, season: Int, episode: Int): List<String> = emby?.let { api ->
        embyCall { api.getEpisodes(url(session, "/Shows/$seriesId/Episodes", mapOf("userId" to session.connection.remoteUserId, "season" to season.toString())), session.token) }
            ?.items.orEmpty().filter { it.parentIndexNumber == season && it.indexNumber == episode }.map { it.id }
    } ?: get(session, "/Shows/$seriesId/Episodes", mapOf("userId" to session.connection.remoteUserId, "season" to season.toString()))["Items"]
            ?.jsonArray.orEmpty().map { it.jsonObject }
            .filter { it["ParentIndexNumber"]?.jsonPrimitive?.intOrNull == season && it["IndexNumber"]?.jsonPrimitive?.intOrNull == episode }
            .mapNotNull { it["Id"]?.jsonPrimitive?.contentOrNull }

    /** The media sources of item [itemId], each streamed as is from the server with the session's headers. */
    suspend fun mediaSources(session: ServerSession, itemId: String): List<ServerMediaSource> {
        emby?.let { api ->
            val info = embyCall { api.getPlaybackInfo(url(session, "/Items/$itemId/PlaybackInfo", mapOf("userId" to session.connection.remoteUserId)), session.token) }
            return info?.mediaSources.orEmpty().map { source ->
                ServerMediaSource(url(session, "/Videos/$itemId/stream", mapOf("static" to "true", "mediaSourceId" to source.id.orEmpty())),
                    source.container, true, requestHeaders(session), source.size, source.id)
            }
        }
        val info = wire.decodeFromJsonElement(
            PlaybackInfoResultSerializerHolder().serializer() as KSerializer<PlaybackInfoResult>,
            get(session, "/Items/$itemId/PlaybackInfo", mapOf("userId" to session.connection.remoteUserId)),
        )
        val headers = requestHeaders(session)
        return info.mediaSources.map { source ->
            ServerMediaSource(
                url = url(session, "/Videos/$itemId/stream", mapOf("static" to "true", "mediaSourceId" to source.id)),
                description = source.name ?: source.container,
                notWebReady = true,
                requestHeaders = headers,
                fileSize = source.size,
                mediaSourceId = source.id,
            )
        }
    }

    /**
     * One page of the titles of [kind] in library [parentId], name-sorted; [searchTerm] filters by
     * name. The next page starts after this one while the server's total count says more are left.
     */
    internal suspend fun libraryItems(session: ServerSession, parentId: String, kind: ServerMediaKind, startIndex: Int, limit: Int, searchTerm: String?): app.sync5.ItemPage =
        itemsRequest(session.connection.remoteUserId).let { endpoint -> get(session, endpoint.path, endpoint.query + buildMap {
            put("ParentId", parentId)
            put("Recursive", "true")
            put("IncludeItemTypes", if (kind == ServerMediaKind.SERIES) "Series" else "Movie")
            put("SortBy", "SortName")
            put("Fields", "Overview,Genres,ProviderIds,ProductionYear")
            put("StartIndex", startIndex.toString())
            put("Limit", limit.toString())
            if (!searchTerm.isNullOrBlank()) put("searchTerm", searchTerm)
        }) }.let { answer ->
            val items = answer["Items"]?.jsonArray.orEmpty().map { it.jsonObject }
            val total = answer["TotalRecordCount"]?.jsonPrimitive?.intOrNull
            app.sync5.ItemPage((startIndex + items.size).takeIf { items.isNotEmpty() && total != null && it < total }, items)
        }

    /**
     * The user's libraries on the server (userViewsRequest; an Emby server's through EmbyApi.getViews):
     * movie, series, box-set and mixed (no collection type) views; views of other content are left out.
     */
    suspend fun libraries(session: ServerSession): List<app.sync5.ServerLibrary> {
        val endpoint = userViewsRequest(session.connection.remoteUserId)
        val views = emby?.let { api ->
            embyCall { api.getViews(url(session, endpoint.path, endpoint.query), session.token) }?.items.orEmpty()
                .map { Triple(it.id, it.name, it.collectionType) }
        } ?: get(session, endpoint.path, endpoint.query)["Items"]?.jsonArray.orEmpty().map { it.jsonObject }.mapNotNull { view ->
            val viewId = view["Id"]?.jsonPrimitive?.contentOrNull ?: return@mapNotNull null
            Triple(viewId, view["Name"]?.jsonPrimitive?.contentOrNull, view["CollectionType"]?.jsonPrimitive?.contentOrNull)
        }
        return views.mapNotNull { (viewId, viewName, collectionType) ->
            val kind = when (collectionType?.lowercase()) {
                "movies" -> ServerMediaKind.MOVIE
                "tvshows" -> ServerMediaKind.SERIES
                "boxsets" -> ServerMediaKind.COLLECTION
                null, "mixed" -> ServerMediaKind.MIXED
                else -> return@mapNotNull null
            }
            app.sync5.ServerLibrary(viewId, viewName ?: viewId, kind)
        }
    }

    /** The primary image of item [itemId], its token in the query as image loaders send no headers. */
    fun primaryImageUrl(session: ServerSession, itemId: String): String =
        url(session, "/Items/$itemId/Images/Primary", mapOf("api_key" to session.token))

    /**
     * Asks the server how to play [request]'s item (PlaybackInfo): its first media source played as
     * is when the server allows direct play, else through the transcoding URL it gives, with the
     * source's audio and external subtitle tracks.
     */
    internal suspend fun startPlayback(session: ServerSession, request: app.sync5.ServerPlaybackRequest): app.sync5.ServerPlaybackSession {
        val itemId = request.target.item.itemId
        val ask = PlaybackInfoRequest(
            userId = session.connection.remoteUserId,
            mediaSourceId = request.target.mediaSourceId,
            audioStreamIndex = request.audioStreamIndex,
            subtitleStreamIndex = request.subtitleStreamIndex,
            maxStreamingBitrate = PLAYER_PROFILE.maxStreamingBitrate,
            enableDirectPlay = request.capabilities.enableDirectPlay,
            deviceProfile = PLAYER_PROFILE,
        )
        val info = wire.decodeFromJsonElement(
            PlaybackInfoResultSerializerHolder().serializer() as KSerializer<PlaybackInfoResult>,
            send(session, "/Items/$itemId/PlaybackInfo", emptyMap(), wire.encodeToJsonElement(PlaybackInfoRequestSerializerHolder().serializer() as KSerializer<PlaybackInfoRequest>, ask).jsonObject),
        )
        val source = info.mediaSources.firstOrNull() ?: throw ServerException("No media source", ErrorKind.NOT_FOUND)
        val direct = request.capabilities.enableDirectPlay && source.supportsDirectPlay
        val transcodingUrl = source.transcodingUrl
        fun track(stream: MediaStream, chosen: Int?) = app.sync5.ServerTrack(
            index = stream.index ?: -1,
            label = stream.displayTitle.orEmpty(),
            language = stream.language,
            selected = stream.index == chosen,
        )
        val audioChosen = request.audioStreamIndex ?: source.defaultAudioStreamIndex
        val subtitles = source.mediaStreams.filter { it.type == "Subtitle" }
        return app.sync5.ServerPlaybackSession(
            target = request.target,
            mediaSourceId = source.id,
            url = when {
                direct || transcodingUrl == null -> url(session, "/Videos/$itemId/stream", mapOf("static" to "true", "mediaSourceId" to source.id))
                else -> session.connection.address.trimEnd('/') + transcodingUrl
            },
            headers = requestHeaders(session),
            subtitles = ArrayList(subtitles.mapNotNull { s ->
                val path = s.deliveryUrl ?: return@mapNotNull null
                app.sync.SubtitleVariant(s.index ?: -1, s.displayTitle, s.language, session.connection.address.trimEnd('/') + path)
            }),
            sessionKey = info.playSessionId,
            playMethod = when {
                direct -> app.sync5.PlayMethod.DIRECT_PLAY
                transcodingUrl?.contains("TranscodeReasons") == true -> app.sync5.PlayMethod.TRANSCODE
                else -> app.sync5.PlayMethod.DIRECT_STREAM
            },
            audioTracks = ArrayList(source.mediaStreams.filter { it.type == "Audio" }.map { track(it, audioChosen) }),
            burnInSubtitles = ArrayList(subtitles.filter { it.deliveryUrl == null }.map { track(it, request.subtitleStreamIndex) }),
            transcodeReasons = transcodingUrl?.let { (session.connection.address.trimEnd('/') + it).toHttpUrlOrNull() }?.queryParameter("TranscodeReasons")?.split(',').orEmpty(),
        )
    }

    /** The user's play state of item [itemId]: position and length (from ticks of 100 ns), played, last played. */
    suspend fun userState(session: ServerSession, itemId: String): app.sync5.ServerUserState {
        val request = itemRequest(session.connection.remoteUserId, itemId)
        emby?.let { api ->
            val item = embyCall { api.getItem(url(session, request.path, request.query), session.token) }!!
            return app.sync5.ServerUserState(itemId, (item.userData?.playbackPositionTicks ?: 0L) / 10_000, (item.runTimeTicks ?: 0L) / 10_000,
                item.userData?.played ?: false, item.userData?.lastPlayedDate?.let { runCatching { java.time.Instant.parse(it).toEpochMilli() }.getOrNull() },
                item.parentIndexNumber, item.indexNumber, item.name)
        }
        val item = get(session, request.path, request.query)
        val data = item["UserData"] as? JsonObject
        return app.sync5.ServerUserState(
            videoId = itemId,
            positionMs = (data?.get("PlaybackPositionTicks")?.jsonPrimitive?.longOrNull ?: 0L) / 10_000,
            durationMs = (item["RunTimeTicks"]?.jsonPrimitive?.longOrNull ?: 0L) / 10_000,
            played = data?.get("Played")?.jsonPrimitive?.booleanOrNull ?: false,
            lastPlayedEpochMs = data?.get("LastPlayedDate")?.jsonPrimitive?.contentOrNull
                ?.let { runCatching { java.time.Instant.parse(it).toEpochMilli() }.getOrNull() },
            season = item["ParentIndexNumber"]?.jsonPrimitive?.intOrNull,
            episode = item["IndexNumber"]?.jsonPrimitive?.intOrNull,
            title = item["Name"]?.jsonPrimitive?.contentOrNull,
        )
    }

    /** The server's sessions now playing item [itemId]. */
    suspend fun fetchSessions(session: ServerSession, itemId: String): Sessions {
        val all = withContext(Dispatchers.IO) {
            val request = Request.Builder().url(url(session, "/Sessions", emptyMap()))
            requestHeaders(session).forEach { (name, value) -> request.header(name, value) }
            http.newCall(request.build()).execute().use { response ->
                if (!response.isSuccessful) throw ServerException("HTTP ${response.code}", ErrorKind.PROTOCOL)
                Json.parseToJsonElement(response.body!!.string()).jsonArray.map { it.jsonObject }
            }
        }
        return Sessions(all.filter { (it["NowPlayingItem"] as? JsonObject)?.get("Id")?.jsonPrimitive?.contentOrNull == itemId })
    }

    internal companion object {
        /** How this app names itself to a server when it signs in. */
        const val CLIENT = "MediaBrowser Client=\"Android TV\", Device=\"Android TV\", DeviceId=\"android-tv\", Version=\"1\""

        /**
         * The server's JSON: its fields this client does not model are skipped, the request's defaults are sent.
         * Each wire model's serializer comes from its companion (AuthRequestSerializerHolder, F, C1, F1, I1).
         */
        val wire = Json { ignoreUnknownKeys = true; encodeDefaults = true; explicitNulls = false }

        /**
         * What this player plays as is (common containers with H.264/HEVC/VP9/AV1 video), what the
         * server transcodes the rest to (HLS of H.264 with AAC), and text subtitles fetched as files
         * while picture subtitles are burnt in.
         */
        val PLAYER_PROFILE = DeviceProfile(
            directPlayProfiles = listOf(
                DirectPlayProfile(
                    container = "mkv,mp4,m4v,mov,webm,ts,m2ts",
                    videoCodec = "h264,hevc,vp9,av1",
                    audioCodec = "aac,mp3,ac3,eac3,opus,flac,vorbis",
                ),
            ),
            transcodingProfiles = listOf(TranscodingProfile(container = "ts", videoCodec = "h264", audioCodec = "aac", protocol = "hls")),
            subtitleProfiles = listOf("srt", "subrip", "vtt", "ass", "ssa").map { SubtitleProfile(it, "External") } +
                listOf("pgssub", "dvdsub").map { SubtitleProfile(it, "Encode") },
        )
    }

    class Sessions(val items: List<JsonObject>)

    /** Tells the server that [playback] started, where it is, or that it stopped ([event]'s type). */
    suspend fun reportPlayback(session: ServerSession, playback: app.sync5.ServerPlaybackSession, event: app.sync5.ServerPlaybackEvent) {
        val path = when (event.type) {
            app.sync5.ProgressEvent.START -> "/Sessions/Playing"
            app.sync5.ProgressEvent.PROGRESS -> "/Sessions/Playing/Progress"
            app.sync5.ProgressEvent.STOP -> "/Sessions/Playing/Stopped"
        }
        val method = when (playback.playMethod) {
            app.sync5.PlayMethod.DIRECT_PLAY -> "DirectPlay"
            app.sync5.PlayMethod.DIRECT_STREAM -> "DirectStream"
            app.sync5.PlayMethod.TRANSCODE -> "Transcode"
        }
        // The server counts positions in ticks of 100 ns.
        emby?.let { api ->
            val report = EmbyPlaybackReportDto(playback.target.item.itemId, event.positionMs * 10_000, event.isPaused, method, playback.sessionKey, playback.mediaSourceId)
            val at = url(session, path, emptyMap())
            val authorization = "$CLIENT, Token=\"${session.token}\""
            embyCall {
                when (event.type) {
                    app.sync5.ProgressEvent.START -> api.reportPlaybackStart(at, session.token, authorization, report)
                    app.sync5.ProgressEvent.PROGRESS -> api.reportPlaybackProgress(at, session.token, authorization, report)
                    app.sync5.ProgressEvent.STOP -> api.reportPlaybackStopped(at, session.token, authorization, report)
                }
            }?.close()
            return
        }
        val report = PlaybackReport(playback.target.item.itemId, playback.mediaSourceId, playback.sessionKey,
            event.positionMs * 10_000, event.isPaused, method)
        send(session, path, emptyMap(), Json.encodeToJsonElement(PlaybackReportSerializerHolder().serializer() as KSerializer<PlaybackReport>, report).jsonObject)
    }

    /**
     * Signs [username] in at the server [address] with [password] (Users/AuthenticateByName): the
     * sign-in the server answers, its server and user ids and access token (the answer names no
     * server, so its name is left blank); a refused or failed request becomes a [ServerException].
     */
    suspend fun authenticateByName(address: String, username: String, password: String): app.sync5.ServerSignIn = withContext(Dispatchers.IO) {
        val url = address.trimEnd('/') + "/Users/AuthenticateByName"
        try {
            val answer = emby?.let { api ->
                embyCall { api.authenticateByName(url, CLIENT, EmbyAuthRequest(username, password)) }!!.let { AuthResult(it.user?.let { user -> UserInfo(user.id, user.name) }, it.accessToken, it.serverId) }
            } ?: run {
                val body = wire.encodeToString(AuthRequestSerializerHolder().serializer() as KSerializer<AuthRequest>, AuthRequest(username, password))
                val request = Request.Builder().url(url).header(header, CLIENT).post(body.toRequestBody("application/json".toMediaType()))
                http.newCall(request.build()).execute().use { response ->
                    if (!response.isSuccessful) throw ServerException("HTTP ${response.code}", errorKindOf(response.code))
                    wire.decodeFromString(AuthResultSerializerHolder().serializer() as KSerializer<AuthResult>, response.body!!.string())
                }
            }
            app.sync5.ServerSignIn(address, "", answer.serverId.orEmpty(), answer.user?.id.orEmpty(), answer.user?.name ?: username,
                answer.accessToken ?: throw ServerException(null, ErrorKind.INCOMPLETE))
        } catch (e: IOException) {
            throw ServerException(e.message, ErrorKind.CONNECTIVITY)
        } catch (e: IllegalArgumentException) {
            throw ServerException(e.message, ErrorKind.NOT_FOUND)
        }
    }

    /** Ends [session] at the server: its token is no longer accepted there. */
    suspend fun logout(session: ServerSession) {
        send(session, "/Sessions/Logout", emptyMap(), JsonObject(emptyMap()))
    }

    private suspend fun send(session: ServerSession, path: String, query: Map<String, String>, body: JsonObject): JsonObject = withContext(Dispatchers.IO) {
        val request = Request.Builder().url(url(session, path, query)).post(body.toString().toRequestBody("application/json".toMediaType()))
        requestHeaders(session).forEach { (name, value) -> request.header(name, value) }
        try {
            http.newCall(request.build()).execute().use { response ->
                if (!response.isSuccessful) throw ServerException("HTTP ${response.code}", ErrorKind.PROTOCOL)
                val text = response.body?.string().orEmpty()
                if (text.isBlank()) JsonObject(emptyMap()) else Json.parseToJsonElement(text).jsonObject
            }
        } catch (e: IOException) {
            throw ServerException(e.message, ErrorKind.CONNECTIVITY)
        }
    }

    private fun url(session: ServerSession, path: String, query: Map<String, String>): String {
        val builder = (session.connection.address.trimEnd('/') + path).toHttpUrl().newBuilder()
        query.forEach { (name, value) -> builder.addQueryParameter(name, value) }
        return builder.build().toString()
    }

    /** GETs [path] as JSON; a failed status or connection becomes a [ServerException] of its kind. */
    private suspend fun get(session: ServerSession, path: String, query: Map<String, String>): JsonObject = withContext(Dispatchers.IO) {
        val request = Request.Builder().url(url(session, path, query))
        requestHeaders(session).forEach { (name, value) -> request.header(name, value) }
        try {
            http.newCall(request.build()).execute().use { response ->
                if (!response.isSuccessful) throw ServerException("HTTP ${response.code}", errorKindOf(response.code))
                Json.parseToJsonElement(response.body!!.string()).jsonObject
            }
        } catch (e: IOException) {
            throw ServerException(e.message, ErrorKind.CONNECTIVITY)
        }
    }

    /** The body of an Emby call's answer; a failed status or connection becomes a [ServerException] of its kind. */
    private suspend fun <T> embyCall(call: suspend () -> retrofit2.Response<T>): T? = try {
        call().also { if (!it.isSuccessful) throw ServerException("HTTP ${it.code()}", errorKindOf(it.code())) }.body()
    } catch (e: IOException) {
        throw ServerException(e.message, ErrorKind.CONNECTIVITY)
    }

    /** What a refused answer's status means. */
    private fun errorKindOf(code: Int): ErrorKind = when (code) {
        401 -> ErrorKind.AUTHENTICATION
        403 -> ErrorKind.ACCESS
        404 -> ErrorKind.NOT_FOUND
        else -> ErrorKind.PROTOCOL
    }
}
