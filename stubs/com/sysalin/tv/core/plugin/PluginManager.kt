// PLACEHOLDER for the h5 worktree only: stands in for com.sysalin.tv.core.plugin.PluginManager (missing own class; its ~30 members come from the plugin screens, written by their owner); the lead drops this file on merge.
package com.sysalin.tv.core.plugin

class PluginManager {
    @Volatile
    var profileId: Int = 1
        private set

    fun setProfileId(id: Int) {
        profileId = id
    }
}
