package app.sync5

import com.sysalin.tv.data.local.CombinedSettingsFlow
import com.sysalin.tv.domain.model.Addon
import com.sysalin.tv.domain.model.CatalogDescriptor
import com.sysalin.tv.domain.model.CatalogRow
import com.sysalin.tv.domain.model.ContentType
import com.sysalin.tv.domain.model.MetaPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive
import mediabrowser.ApiClient

/**
 * The media-server titles as they are loaded: each load of a title and its server watch state is
 * emitted on [changes], so its watch state can be mirrored locally.
 */
class CatalogSource(val repository: CatalogRepository) {
    val changes = MutableSharedFlow<ServerTitleState>(extraBufferCapacity = 16)

    /**
     * The connection as an addon named "server.<id>", one catalog per selected library and kind
     * (a mixed library gives a movie and a series catalog); a connection with none gives null.
     */
    fun toAddon(connection: ServerConnection): Addon? {
        val catalogs = ArrayList<CatalogDescriptor>()
        for (library in connection.enabledLibraries) {
            if (library.accepts(ServerMediaKind.MOVIE)) {
                catalogs.add(CatalogDescriptor(library.id, library.name, ContentType.MOVIE))
            }
            if (library.accepts(ServerMediaKind.SERIES)) {
                catalogs.add(CatalogDescriptor(library.id, library.name, ContentType.SERIES))
            }
        }
        if (catalogs.isEmpty()) return null
        val id = "server." + connection.id
        return Addon(id = id, name = connection.name, baseUrl = id, catalogs = catalogs)
    }

    /**
     * The active profile's enabled servers as addons, again on each change of its stored servers
     * (data.local.CombinedSettingsFlow default case, sync.AutoSyncHelper variant 10).
     */
    @Suppress("UNCHECKED_CAST")
    fun observeCatalogs(): Flow<List<Addon>> = CombinedSettingsFlow(repository.serverStates, this, 8) as Flow<List<Addon>>

    /**
     * One page of library [catalogId] of the server addon [baseUrl] ("server.<id>"): the titles of
     * [type] from [skip] on, filtered by the "search" extra when given; each id is a srv1: id.
     */
    suspend fun getCatalog(
        baseUrl: String,
        sourceAddonId: String,
        sourceAddonName: String,
        catalogId: String,
        name: String,
        type: String,
        skip: Int,
        extraArgs: Map<String, String>,
    ): CatalogRow {
        val connectionId = baseUrl.removePrefix("server.")
        val contentType = ContentType.fromString(type)
        val kind = if (contentType == ContentType.SERIES) ServerMediaKind.SERIES else ServerMediaKind.MOVIE
        val (nextStart, items) = repository.withServerSession(connectionId) { client, session ->
            val api = client as ApiClient
            val page = api.libraryItems(session, catalogId, kind, skip, PAGE_SIZE, extraArgs["search"])
            page.nextStart to page.items.mapNotNull { item ->
                val itemId = item["Id"]?.jsonPrimitive?.contentOrNull ?: return@mapNotNull null
                MetaPreview(
                    id = "srv1:" + connectionId + ":" + itemId.replace("%", "%25").replace(":", "%3A"),
                    type = contentType,
                    rawType = type,
                    name = item["Name"]?.jsonPrimitive?.contentOrNull ?: return@mapNotNull null,
                    poster = api.primaryImageUrl(session, itemId),
                    description = item["Overview"]?.jsonPrimitive?.contentOrNull,
                    releaseInfo = item["ProductionYear"]?.jsonPrimitive?.contentOrNull,
                    genres = (item["Genres"] as? kotlinx.serialization.json.JsonArray)?.mapNotNull { it.jsonPrimitive.contentOrNull }.orEmpty(),
                    apiBaseUrl = baseUrl,
                )
            }
        }
        return CatalogRow(
            addonId = sourceAddonId,
            addonName = sourceAddonName,
            addonBaseUrl = baseUrl,
            catalogId = catalogId,
            catalogName = name,
            type = contentType,
            rawType = type,
            items = items,
            hasMore = nextStart != null,
            supportsSkip = true,
            skipStep = PAGE_SIZE,
            currentPage = skip / PAGE_SIZE,
            nextSkipCursor = nextStart ?: (skip + items.size),
            selectedExtraArgs = extraArgs,
        )
    }

    /** The first page of library [libraryId] of server [connectionId], typed by the library's kind. */
    suspend fun loadCatalogRow(connectionId: String, libraryId: String): CatalogRow {
        val connection = repository.findServer(connectionId) ?: throw ServerException(null, ErrorKind.NOT_FOUND)
        val library = connection.libraries.find { it.id == libraryId } ?: throw ServerException(null, ErrorKind.NOT_FOUND)
        val type = if (library.kind == ServerMediaKind.SERIES) "series" else "movie"
        val id = "server." + connection.id
        return getCatalog(id, id, repository.serverLabel(connection), library.id, library.name, type, 0, emptyMap())
    }

    /** The page of server catalog [row] that starts at [skip], with the row's extra arguments. */
    suspend fun loadRow(row: CatalogRow, skip: Int): CatalogRow =
        getCatalog(row.addonBaseUrl, row.addonId, row.addonName, row.catalogId, row.catalogName, row.rawType, skip, row.selectedExtraArgs)

    companion object {
        const val PAGE_SIZE = 50
    }
}
