/*
 * Turns one untyped Function1 callback into events on PlayerViewModel2, with the integer kind
 * fixed at construction choosing the branch. Each branch casts the argument to the type its event
 * needs and passes a newly built event to onEvent. Most branches return Unit, but kind 10 returns
 * a Disposer built from the view model, so the same class can also serve as an effect body.
 */
package app.player

import androidx.compose.runtime.DisposableEffectScope
import com.sysalin.tv.data.local.AudioNightMode
import com.sysalin.tv.domain.model.Stream
import com.sysalin.tv.domain.model.Subtitle
import com.sysalin.tv.domain.model.Video
import party.PartyMember

/**
 * Dispatches player UI callbacks to [PlayerViewModel2], the callback being chosen by [kind].
 */
class ActionHandler(
    val composeItem: PlayerViewModel2,
    val kind: Int,
) : Function1<Any?, Any?> {

    /**
     * No type check comes before the casts, so an argument of the wrong type for the chosen kind
     * fails with ClassCastException before onEvent is reached.
     */
    override fun invoke(value: Any?): Any? {
        when (kind) {
            // Kinds 0-2 (the party session's scope), 4, 8 and 21 stand in left-out ActionHandlerPending.kt:
            // playerSession, TextEvent, IndexEvent and QueryEvent are in no file.
            0, 1, 2, 4, 8, 21 -> TODO("ActionHandler kind $kind: see ActionHandlerPending.kt")

            3 -> {
                composeItem.onEvent(OnSelectChapter(value as Int))
                return Unit
            }

            5 -> {
                composeItem.onEvent(StreamSelectedEvent(value as Stream))
                return Unit
            }

            6 -> {
                composeItem.onEvent(SeekToAction(value as Long))
                return Unit
            }

            7 -> {
                composeItem.onEvent(SeekByEvent(value as Long))
                return Unit
            }

            9 -> {
                composeItem.onEvent(AudioDelayChanged(value as Int))
                return Unit
            }

            10 -> {
                // This cast only checks that the argument is a DisposableEffectScope. Its result
                // is then the Disposer instead of Unit, the value a DisposableEffect body must
                // return.
                value as DisposableEffectScope
                return Disposer(composeItem, 1)
            }

            11 -> {
                composeItem.onEvent(SetAudioAmplificationEvent(value as Int))
                return Unit
            }

            12 -> {
                composeItem.onEvent(CenterMixLevelDbChanged(value as Int))
                return Unit
            }

            13 -> {
                composeItem.onEvent(OnSetNightMode(value as AudioNightMode))
                return Unit
            }

            14 -> {
                composeItem.onEvent(SetPersistAudioAmplification(value as Boolean))
                return Unit
            }

            15 -> {
                composeItem.onEvent(SelectSubtitleTrackEvent(value as Int))
                return Unit
            }

            16 -> {
                composeItem.onEvent(SubtitleEvent(value as Subtitle))
                return Unit
            }

            17 -> {
                // Kind 17 forwards the argument itself as the event instead of wrapping it, so the
                // caller must pass a ready PersistEvent.
                composeItem.onEvent(value as PersistEvent)
                return Unit
            }

            18 -> {
                composeItem.onEvent(SetPlaybackSpeedEvent(value as Float))
                return Unit
            }

            19 -> {
                // Only the cue's startTimeMs reaches the view model; the other fields of
                // SubtitleSyncCue are dropped here.
                composeItem.onEvent(
                    ApplySubtitleAutoSyncCue(
                        (value as SubtitleSyncCue).startTimeMs
                    )
                )
                return Unit
            }

            20 -> {
                composeItem.onEvent(EpisodeSeasonSelected(value as Int))
                return Unit
            }

            22 -> {
                // Kinds 22 and 23 send the same VideoEvent and differ only in its flag, false here
                // and true below.
                composeItem.onEvent(VideoEvent(value as Video, false))
                return Unit
            }

            23 -> {
                composeItem.onEvent(VideoEvent(value as Video, true))
                return Unit
            }

            else -> {
                // Every kind not matched above lands here, for example 24 or -1, and is treated as
                // an episode Stream. A new kind therefore needs its own branch placed before else.
                composeItem.onEvent(OnEpisodeStreamSelected(value as Stream))
                return Unit
            }
        }
    }
}
