/*
 * Writes a single player setting to the view model's playerSettingsDataStore, with caseIndex
 * choosing which setting to write. The request event is cast to the event type that matches that
 * case, and its value is passed to the store. The caller must pair each index with the right event
 * type. Any index outside 0 to 5 falls to the night-mode branch, so it needs an OnSetNightMode
 * request.
 */
package app.player

import com.sysalin.tv.data.local.PlayerSettingsDataStore
import com.sysalin.tv.data.local.PreferencesUpdateLambda

internal class PlayerSettingWriter(
    private val viewModel: PlayerViewModel,
    private val request: PlaybackEvent,
    private val caseIndex: Int
) {

    /**
     * As a suspend function, run must be called from a coroutine. Each branch makes exactly one
     * store call.
     */
    suspend fun run() {
        // caseIndex and the runtime type of request must agree. For example, index 2 with a
        // SetSubtitleSize request fails at the cast with a ClassCastException before the store is
        // touched.
        when (caseIndex) {
            0 -> viewModel.playerSettingsDataStore.setSubtitleScale(
                (request as SetSubtitleSize).scale
            )
            1 -> viewModel.playerSettingsDataStore.setSubtitleHdrBrightness(
                (request as SetSubtitleHdrBrightness).brightness
            )
            2 -> viewModel.playerSettingsDataStore.setSubtitleBold(
                (request as OnSetSubtitleBold).bold
            )
            3 -> viewModel.playerSettingsDataStore.setSubtitleOutlineEnabled(
                (request as SubtitleOutlineEnabledEvent).enabled
            )
            4 -> viewModel.playerSettingsDataStore.setSubtitleOutlineColor(
                (request as SetSubtitleOutlineColor).color
            )
            5 -> viewModel.playerSettingsDataStore.setSubtitleVerticalOffset(
                (request as SetSubtitleVerticalOffset).offset
            )
            else -> {
                // Night mode has no direct setter call here. Instead, the store and the mode are
                // wrapped in a PreferencesUpdateLambda.
                val store = viewModel.playerSettingsDataStore
                val mode = (request as OnSetNightMode).mode
                // Runs the store update on the store's own coroutine context
                ob.a_2.m(
                    PlayerSettingsDataStore.writeContext(store),
                    PreferencesUpdateLambda(10, store, mode, null)
                )
            }
        }
    }
}
