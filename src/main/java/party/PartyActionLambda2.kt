package party

import app.settings.SetLanguageAction
import app.settings.SettingsAction
import app.settings.SettingsViewModel

/** Sends the local playback state for the given party. */
internal fun PartyController.updatePlaybackTask(
    party: ActiveParty,
    playback: PlaybackSnapshot,
    media: MediaSnapshot,
): suspend () -> Any? = {
    repository.updatePlayback(party.id, session.memberId(), playback, media)
}

/** Joins the party by its code. */
internal fun PartyController.joinTask(party: ActiveParty): suspend () -> Any? = {
    repository.joinParty(party.code, resolveContext())
}
