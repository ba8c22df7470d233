package app.player

import app.settings.BellebexSettingsViewModel

/**
 * A switch's change, by [kind] ([checked] is the value it showed). Kind 1, the debrid page's
 * instant-playback switch (app.settings.BellebexSettingsItem2), turns instant playback off while it
 * was on, else on with one stream prepared. The other kinds come with their callers.
 */
class SubtitleActionLambda(
    private val owner: Any?,
    private val checked: Boolean,
    private val kind: Int,
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        when (kind) {
            1 -> (owner as BellebexSettingsViewModel).setPrepareStreamCount(if (checked) 0 else 1)
            else -> error("SubtitleActionLambda kind $kind is not written yet")
        }
    }
}
