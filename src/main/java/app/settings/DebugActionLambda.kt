/*
 * Turns a debug settings action into its effect: kinds 0 to 3 write one boolean taken from [label]
 * into a preference DataStore through a helper lambda, while kind 4 and every other kind run a
 * longer task on [viewModel] and publish loading and result text through its state flow. Each
 * branch casts [label] to the type it expects, so the caller must pair each kind with the matching
 * action type or the cast throws.
 */
package app.settings

import androidx.datastore.preferences.core.edit
import com.sysalin.tv.R
import com.sysalin.tv.data.local.PreferenceWriteLambda
import com.sysalin.tv.data.local.SetBooleanSuspendLambda
import com.sysalin.tv.data.local.SettingToggleLambda
import kotlinx.coroutines.flow.update

/** Runs one debug settings action; [kind] selects which one. */
class DebugActionLambda(
    val viewModel: AuthViewModel,
    val label: DebugAction,
    val kind: Int,
) {
    suspend operator fun invoke() {
        when (kind) {
            // Kinds 0 and 1 both use SetBooleanSuspendLambda on the debug settings and differ only
            // in the flag they read and the last argument they pass to it.
            0 -> {
                val settings = viewModel.debugSettings
                val launch = (label as ToggleAccountTab).enabled
                settings.dataStore.edit(SetBooleanSuspendLambda(settings, launch, null, 0))
            }
            1 -> {
                val settings = viewModel.debugSettings
                val launch = (label as ToggleSyncCodeFeatures).enabled
                settings.dataStore.edit(SetBooleanSuspendLambda(settings, launch, null, 1))
            }
            2 -> {
                val settings = viewModel.layoutPreferences
                val launch = (label as ToggleComposeHighlighter).enabled
                settings.dataStore.edit(SettingToggleLambda(settings, launch, null, 7))
            }
            3 -> {
                val settings = viewModel.playerSettings
                val launch = (label as ToggleBufferLogs).enabled
                settings.dataStore.edit(PreferenceWriteLambda(settings, launch, null, 7))
            }
            4 -> {
                val context = viewModel.context
                val state = viewModel.state
                // Setting loading to true and clearing the old result first lets the screen show
                // progress while generation runs; both later branches set the flag back to false.
                state.update {
                    it.copy(
                        generateLibraryLoading = true,
                        generateLibraryResult = null,
                    )
                }
                try {
                    val count = (label as GenerateLibraryItems).count
                    viewModel.generateLibraryItems(count)
                    state.update {
                        it.copy(
                            generateLibraryLoading = false,
                            generateLibraryResult = context
                                .getString(
                                    R.string.debug_generate_library_result_added,
                                    count,
                                ),
                        )
                    }
                } catch (e: Exception) {
                    // Any Exception from the generation ends up here, and a null message becomes
                    // empty text inside the failure string.
                    val message = e.message.orEmpty()
                    state.update {
                        it.copy(
                            generateLibraryLoading = false,
                            generateLibraryResult = context.getString(
                                R.string.debug_generate_result_failed,
                                message,
                            )
                        )
                    }
                }
            }
            else -> {
                val context = viewModel.context
                val state = viewModel.state
                // Sign-in follows the same loading pattern, but failure comes back inside a Result
                // instead of being thrown, so the call needs no try block.
                state.update {
                    it.copy(
                        signInLoading = true,
                        signInResult = null,
                    )
                }
                val request = label as SignInRequest
                val result = viewModel.authRepository.signIn(request.email, request.password)
                state.update {
                    it.copy(
                        signInLoading = false,
                        signInResult = if (result.isSuccess) {
                            context.getString(R.string.debug_signin_success)
                        } else {
                            context.getString(
                                R.string.debug_generate_result_failed,
                                result.exceptionOrNull()?.message.orEmpty(),
                            )
                        }
                    )
                }
            }
        }
    }

}
