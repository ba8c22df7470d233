package app.home

import androidx.compose.runtime.MutableState
import app.ui.state.StateReaders

/** Helpers of the poster composables under the facade name (PosterComposablesKt) their lowered callers use. */

/** The Boolean a remembered flag holds (StateToggleAction kind 2 reads its dialog flag through it): StateReaders.readFlag. */
fun readFlag(flag: MutableState<Boolean>): Boolean = StateReaders.readFlag(flag)
