package app.sync5

import com.sysalin.tv.domain.model.Meta

/** A media-server title as last loaded: its meta and the server's watch state of each of its videos. */
data class ServerTitleState(
    val meta: Meta,
    val items: List<ServerUserState>,
)
