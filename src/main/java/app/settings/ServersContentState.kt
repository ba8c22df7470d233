package app.settings

import app.sync5.MediaServerClient

/**
 * The servers page's state as its add rows read it (SectionContent case 0): [uiState] holds the
 * server kinds a server can be added for, one add row each.
 */
class ServersContentState(val uiState: UiState) {
    class UiState(val providers: List<MediaServerClient>)
}
