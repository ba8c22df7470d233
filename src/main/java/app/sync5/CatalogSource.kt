package app.sync5

import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * The media-server titles as they are loaded: each load of a title and its server watch state is
 * emitted on [changes], so its watch state can be mirrored locally.
 */
class CatalogSource {
    val changes = MutableSharedFlow<LibraryUiState>(extraBufferCapacity = 16)
}
