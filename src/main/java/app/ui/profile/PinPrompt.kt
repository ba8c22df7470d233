package app.ui.profile

/**
 * A PIN step the picker asks for (unlock, set, verify before change, removal or delete); each
 * carries its profile. The files name it PinPrompt, PinRequest and ProfileProvider.
 */
typealias PinPrompt = ProfileProvider
typealias PinRequest = ProfileProvider

/**
 * The names PinResultHandler gives the same steps: the dialog's step, setting a PIN, removing
 * one (its current PIN asked first), unlocking, and asking for the current PIN before a change.
 */
typealias PinDialogMode = ProfileProvider
typealias SetPinMode = SetProfilePin
typealias RemovePinMode = VerifyCurrentForRemove
typealias UnlockPinMode = UnlockProfile
typealias CurrentPinRequiredMode = VerifyCurrentPin
