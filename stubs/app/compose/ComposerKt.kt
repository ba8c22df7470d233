// Stand-in for app.compose.ComposerKt, an invented-package name of Compose runtime's ComposerKt: updateChangedFlags.
package app.compose

object ComposerKt {
    @JvmStatic fun updateChangedFlags(flags: Int): Int = androidx.compose.runtime.updateChangedFlags(flags)
}
