// Stand-in for app.runtime.ComposeUpdater, an invented-package name of the lowered composer helpers
// (updateChangedFlags): flags pass through, nothing is skipped.
package app.runtime

object ComposeUpdater {
    @JvmStatic fun updateChangedFlags(flags: Int): Int = flags
}
