package app.dispatch

import androidx.lifecycle.ViewModel
import party.WatchPartyManager

/**
 * Holds a [WatchPartyManager].
 */
class PartyViewModel(@JvmField val party: WatchPartyManager) : ViewModel() {
    /** The manager under the name the party screen (gardania.PartyScreen) reads it. */
    val watchPartyManager: WatchPartyManager get() = party
}
