package party

import app.settings.SetLanguageAction
import app.settings.SettingsAction
import app.settings.SettingsViewModel

/** Sends the local playback state for the given party. */
internal fun PartyController.updatePlaybackTask(
    party: Ack,
    playback: PlaybackSnapshot,
    media: MediaSnapshot,
): suspend () -> Any? = {
    repository.updatePlayback(party.id, session.memberId(), playback, media)
}

/** Joins the party by its code. */
internal fun PartyController.joinTask(party: Ack): suspend () -> Any? = {
    repository.joinParty(party.code, resolveContext())
}

/** Saves the requested language and clears the trailer caches when it differs from the current one. */
internal fun SettingsViewModel.setLanguageTask(action: SettingsAction): suspend () -> Unit = {
    val requested = (action as SetLanguageAction).language.ifBlank { "en" }
    val current = uiState.value.language.ifBlank { "en" }
    tmdbSettingsDataStore.setLanguage(requested)
    if (!requested.equals(current, ignoreCase = true)) {
        // The new language is saved either way, but both trailer caches are cleared only on a real
        // change, compared case-insensitively with blank counting as "en".
        trailerService.trailerCache.clear()
        trailerService.lookupCache.clear()
    }
}
