package app.player

/**
 * An explicit subtitle selection carried across an engine switch, bound to
 * the stream url it was made under.
 */
internal data class ExplicitSubtitleSelectionForEngineSwitch(
    val streamUrl: String,
    val selection: ComposableHost,
)
