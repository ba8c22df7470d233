// Stand-in for runtime.ComposeFlags, an invented-package name of the lowered composer's changed-flags helper
// (ComposerKt.updateChangedFlags): flags pass through.
package runtime

object ComposeFlags {
    @JvmStatic fun updateChangedFlags(flags: Int): Int = ComposerKt.updateChangedFlags(flags)
}
