// PLACEHOLDER for the h5 worktree only: stands in for the value type of h6's TraktSettingsDataStore.settingsFlow (with a DEFAULT value); the lead drops this file on merge.
package com.sysalin.tv.data.local

data class TraktSettings(val enabled: Boolean = false) {
    companion object {
        @JvmField
        val DEFAULT = TraktSettings()
    }
}
