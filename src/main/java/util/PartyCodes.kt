package util

import app.match.AppHelpers

/** [input] in upper case with every character outside the party-code alphabet dropped (AppHelpers.sanitizeCode). */
fun normalizePartyCode(input: String): String = AppHelpers.sanitizeCode(input)

/** Whether [input] normalizes to a whole six-character code (AppHelpers.isSixCharCode). */
fun isValidPartyCode(input: String): Boolean = AppHelpers.isSixCharCode(input)
