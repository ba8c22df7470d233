package app.settings

/** Saves the requested language and clears the trailer caches when it differs from the current one. */
internal fun SettingsViewModel.setLanguageTask(action: SettingsAction): suspend () -> Unit = {
    val requested = (action as SetLanguageAction).language.ifBlank { "en" }
    val current = uiState.value.language.ifBlank { "en" }
    dataStore.setLanguage(requested)
    if (!requested.equals(current, ignoreCase = true)) {
        // The new language is saved either way, but both trailer caches are cleared only on a real
        // change, compared case-insensitively with blank counting as "en".
        trailerService.trailerCache.clear()
        trailerService.lookupCache.clear()
    }
}
