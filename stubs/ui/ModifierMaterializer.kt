// Stand-in for ui.ModifierMaterializer, an invented-package name of materializeModifier: composed modifiers are already
// applied when made here, so the modifier comes back as it is.
package ui

object ModifierMaterializer {
    @JvmStatic
    fun materialize(composer: Any?, modifier: Any?): Any? = modifier
}
