package app.settings

/**
 * The player settings view model under the name its suspend frames (AdjustBufferContinuation,
 * StateMachineContinuation) and NameCoroutine give it.
 */
typealias TaskScope = PlayerSettingsViewModel
