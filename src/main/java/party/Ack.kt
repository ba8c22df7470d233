package party

/** The joined party under the name GardaNiaState gives it. */
typealias Ack = ActiveParty
