package party

/** The watch-party RPC client under the name WatchPartyManager gives it. */
typealias ChannelSyncManager = PartyRpcClient
