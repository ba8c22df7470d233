package util

/** The characters a party code is made of: upper-case letters and digits less the look-alikes I, O, 0 and 1. */
private const val PARTY_CODE_ALPHABET = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"

/** [input] in upper case with every character outside the party-code alphabet dropped. */
fun normalizePartyCode(input: String): String = input.uppercase().filter { it in PARTY_CODE_ALPHABET }

/** Whether [input] normalizes to a whole six-character code. */
fun isValidPartyCode(input: String): Boolean = normalizePartyCode(input).length == 6
