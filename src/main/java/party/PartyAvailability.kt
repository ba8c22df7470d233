package party

/** Why a party can't be used, under the name WatchPartyManager.runIfAvailable gives it. */
typealias PartyAvailability = JoinError
