// PLACEHOLDER for the h5 worktree only: stands in for h6's com.sysalin.tv.data.local.PlayerSettings; the lead drops this file on merge.
package com.sysalin.tv.data.local

data class PlayerSettings(val lowLatencyEnabled: Boolean = false)
