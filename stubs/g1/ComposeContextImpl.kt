// Stand-in for g1.ComposeContextImpl, an invented name of androidx.compose.runtime.ComposerImpl, with the member
// names lowered code calls on it (each forwards to the real-named member).
package g1

open class ComposeContextImpl : k0_2(), ComposeContext {
    fun changedValue(value: Any?): Boolean = changed(value)
    fun changedBoolean(value: Boolean): Boolean = changed(value)
    fun changedInt(value: Int): Boolean = changed(value)
    fun isDefaultsInvalid(): Boolean = defaultsInvalid
    fun shouldExecute(parametersChanged: Int, flags: Boolean): Boolean =
        shouldExecute(parametersChanged != 0, if (flags) 1 else 0)

    /** endRestartGroup: no restart scope, since state writes recompose from the root. */
    override fun endRestartGroup(): d2_2? = null
}
