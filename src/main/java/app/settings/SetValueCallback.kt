/*
 * Writes a fixed text into selection state when invoked; kind 1 checks a Boolean state first,
 * while other kinds write the text into state and clear the selection.
 */
package app.settings

import androidx.compose.runtime.MutableState

class SetValueCallback(
    private val text: String,
    private val state: MutableState<*>,
    private val selectionState: MutableState<String?>,
    private val kind: Int) : Function0<Unit> {
  /**
   * Same as the primary constructor with the first two arguments swapped.
   */
  constructor(state: MutableState<*>, text: String, selectionState: MutableState<String?>, kind: Int) : this(text
  , state , selectionState , kind ) 
  override fun invoke() {
    when(kind) {
      1 ->       {
        // While the flag is set, only an empty or identical selection is replaced
        if (!(state.value as Boolean)) {
          selectionState.value = text
        } else {
          // Example: with the flag true and selection "b", text "a" leaves "b"; a null or "a"
          // selection becomes "a".
          if (selectionState.value == null || text == selectionState.value) {
            selectionState.value = text
          }
        }
      }
      else -> {
        (state as MutableState<String?>).value = text
        selectionState.value = null
      }
    }
  }
}
