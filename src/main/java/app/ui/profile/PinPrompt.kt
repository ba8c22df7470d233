package app.ui.profile

/**
 * A PIN step the picker asks for (unlock, set, verify before change, removal or delete); each
 * carries its profile. The files name it PinPrompt, PinRequest and ProfileProvider.
 */
typealias PinPrompt = ProfileProvider
typealias PinRequest = ProfileProvider
