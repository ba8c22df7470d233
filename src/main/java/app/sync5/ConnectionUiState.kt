package app.sync5

/** A client of one media server's API, handed with a [ServerSession] to blocks run on that server. */
interface ConnectionUiState
