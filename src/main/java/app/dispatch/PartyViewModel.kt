package app.dispatch

import androidx.lifecycle.ViewModel
import party.WatchPartyManager

/**
 * Holds a [WatchPartyManager].
 */
class PartyViewModel(@JvmField val party: WatchPartyManager) : ViewModel()
