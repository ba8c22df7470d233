package app.settings

/**
 * Base of the rating-order events (MoveRatingUp, MoveRatingDown) that the PrivaVia settings send
 * to their view model. Its companion holds the hex colour entry's digit step (UiEventHandler's
 * typed keys, CharActionRunner's on-screen keys).
 */
abstract class LayoutPreferenceDataStore {
    companion object {
        /**
         * Adds one hex [digit] to the entry in [textState]: while [replaceState] is set (the entry
         * still shows the picked colour) the digit starts a new entry and clears the flag;
         * otherwise it is appended, up to the six digits of an RGB colour.
         */
        @JvmStatic
        fun appendHexDigit(digit: Char, replaceState: g1.i1_2<Any?>, textState: g1.i1_2<Any?>) {
            if (replaceState.value as Boolean) {
                textState.value = digit.toString()
                replaceState.value = false
            } else {
                val text = textState.value as String
                if (text.length < 6) textState.value = text + digit
            }
        }
    }
}
