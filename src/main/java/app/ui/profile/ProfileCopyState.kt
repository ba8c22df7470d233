/*
 * Sealed marker for profile-copy states, such as Created with its result.
 */
package app.ui.profile

sealed interface ProfileCopyState
