package party

/** The watch party under the name PlayerViewModel's constructor gives it. */
typealias PartyController = WatchPartyManager
