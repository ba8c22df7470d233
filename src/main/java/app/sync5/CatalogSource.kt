package app.sync5

import com.sysalin.tv.domain.model.Addon
import com.sysalin.tv.domain.model.CatalogDescriptor
import com.sysalin.tv.domain.model.ContentType
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * The media-server titles as they are loaded: each load of a title and its server watch state is
 * emitted on [changes], so its watch state can be mirrored locally.
 */
class CatalogSource {
    val changes = MutableSharedFlow<LibraryUiState>(extraBufferCapacity = 16)

    /**
     * The connection as an addon named "server.<id>", one catalog per selected library and kind
     * (a mixed library gives a movie and a series catalog); a connection with none gives null.
     */
    fun toAddon(connection: ServerConnection): Addon? {
        val catalogs = ArrayList<CatalogDescriptor>()
        for (library in connection.enabledLibraries) {
            if (library.accepts(MediaType2.MOVIE)) {
                catalogs.add(CatalogDescriptor(library.id, library.name, ContentType.MOVIE))
            }
            if (library.accepts(MediaType2.SERIES)) {
                catalogs.add(CatalogDescriptor(library.id, library.name, ContentType.SERIES))
            }
        }
        if (catalogs.isEmpty()) return null
        val id = "server." + connection.id
        return Addon(id = id, name = connection.name, baseUrl = id, catalogs = catalogs)
    }
}
