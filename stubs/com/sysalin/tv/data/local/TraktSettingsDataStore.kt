// PLACEHOLDER for the h5 worktree only: stands in for h6's com.sysalin.tv.data.local.TraktSettingsDataStore; the lead drops this file on merge.
package com.sysalin.tv.data.local

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

class TraktSettingsDataStore {
    val settingsFlow: Flow<TraktSettings> = MutableStateFlow(TraktSettings.DEFAULT)
}
