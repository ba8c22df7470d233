/*
 * Holds update screen state in a MutableStateFlow, exposed read-only as state and uiState, and
 * turns user actions into state changes and coroutine launches. init starts UpdateViewModelStart,
 * and downloadUpdate replaces any running UpdateCheckLambda job. installUpdate checks the
 * downloaded APK before launching an install task or asking for permission. Companion helpers take
 * the view model as a parameter and read its context, preferences and current state.
 */
package app.update

import android.content.Context
import android.os.Build
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.async.AppHelpers
import app.update2.AppUpdate
import app.util2.AppUtils2
import com.sysalin.tv.R
import com.sysalin.tv.data.local.SuspendTaskLambda
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class UpdateViewModel(
    internal val context: Context,
    internal val updateRepository: ReleaseRepository,
    internal val updatePreferences: ConfigKeys,
    internal val downloadStore: UpdateDownloader,
) : ViewModel() {
    var updateJob: Job? = null
    /**
     * Internal so companion helpers and launched blocks given this view model can change it, while
     * the UI sees only read-only views.
     */
    internal val mutableState = MutableStateFlow(
        UpdateUiState(
            autoInstallSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S,
            updateBannerEnabled = true,
            selectedChannel = ReleaseChannel.STABLE,
            autoInstallNoticeEnabled = true
        )
    )

    val state: StateFlow<UpdateUiState> = mutableState.asStateFlow()

    internal companion object {
        // Shows a notice once the stored pending version matches the installed one.
        suspend fun fetchLatestRelease(viewModel: UpdateViewModel) {
            val stateFlow = viewModel.mutableState
            val updatePreferences = viewModel.updatePreferences
            val latestTagFlow = updatePreferences.pendingVersionFlow
            val latestTag = latestTagFlow.first()

            if (latestTag == null) {
                return
            }

            // When isNewer reports the pending tag newer than "1.1.1", it stays stored and nothing
            // changes.
            if (SemanticVersionParser.isNewer(latestTag, "1.1.1")) {
                return
            }

            // This edit runs before the second comparison, so it also runs for a pending tag that
            // isNewer ranks below "1.1.1".
            AppHelpers.edit(
                updatePreferences.dataStore,
                UpdateSettingsEdit(null, updatePreferences, null, 0x0)
            )
            // Execution continues only when isNewer returns false in both argument orders, e.g.
            // for a pending "1.1.1".
            if (SemanticVersionParser.isNewer("1.1.1", latestTag)) {
                return
            }

            if (!stateFlow.value.autoInstallNoticeEnabled) {
                return
            }

            // Only the tag is known here, so it doubles as the title and the asset fields stay
            // empty.
            val appUpdate = AppUpdate(
                tag = latestTag,
                title = latestTag,
                notes = "",
                assetSizeBytes = null,
                assetName = "",
                assetUrl = "",
                releaseUrl = null
            )

            stateFlow.update {
                it.copy(
                    showBanner = true,
                    installedUpdate = appUpdate
                )
            }
        }

        fun combineChannelStatus(
            viewModel: UpdateViewModel,
            channel: ReleaseChannel
        ): String {
            val context = viewModel.context

            // The waiting string is returned only for STABLE when "1.1.1" parses with a non-empty
            // prerelease part; a failed parse falls through to the latest-version string.
            if (channel == ReleaseChannel.STABLE) {
                val parsedVersion = SemanticVersionParser.parse("1.1.1")
                if (parsedVersion != null && parsedVersion.prerelease?.isNotEmpty() == true) {
                    return context.getString(R.string.update_waiting_for_stable)
                }
            }
            return context.getString(R.string.update_latest_version)
        }

        // Schedules or cancels the background jobs according to the current settings.
        fun syncUpdateJob(
            viewModel: UpdateViewModel,
        ) {
            val context = viewModel.context
            val stateFlow = viewModel.mutableState
            val uiState = stateFlow.value
            val canCheck = uiState.updateBannerEnabled
            val enabled = uiState.autoInstallEnabled
            // The check job is cancelled only when both the banner and auto-install are off;
            // either one keeps it scheduled.
            if (!canCheck && !enabled) {
                AppUtils2.cancelUpdateJob(context)
            } else {
                AppUtils2.scheduleUpdateJob(context)
            }

            // The auto-install job is only ever cancelled here, never scheduled.
            if (!enabled) {
                AppUtils2.cancelAutoInstallJob(context)
            }
        }
    }

    init {
        viewModelScope.launch(
            block = UpdateViewModelStart(this, null)
        )
    }

    fun downloadUpdate(force: Boolean, userInitiated: Boolean) {
        val viewModel = this
        // force skips the updateBannerEnabled check.
        if (!force && !viewModel.mutableState.value.updateBannerEnabled) {
            return
        }

        // Cancelling first keeps an older check from running on alongside the new one.
        viewModel.updateJob?.cancel()
        viewModel.updateJob = viewModel.viewModelScope.launch(
            block = UpdateCheckLambda(
                viewModel,
                force,
                userInitiated,
                null
            )
        )
    }

    fun installUpdate() {
        val viewModel = this
        val apkPath = viewModel.mutableState.value.downloadedApkPath ?: return
        val file = File(apkPath)
        val context = viewModel.context
        // If the recorded path's file is gone, the banner shows the apk-missing error instead of
        // installing.
        if (!file.exists()) {
            viewModel.mutableState.update {
                it.copy(
                    showBanner = true,
                    errorMessage = context.getString(R.string.update_error_apk_missing)
                )
            }
            return
        }

        // With install permission the dialog is hidden, and the task built from this view model
        // and the file runs on Dispatchers.IO.
        if (ApkInstaller.canRequestInstall(context)) {
            viewModel.mutableState.update {
                it.copy(
                    showDialog = false
                )
            }
            viewModel.viewModelScope
                .launch(
                    Dispatchers.IO,
                    block = SuspendTaskLambda(
                        14,
                        viewModel,
                        file,
                        null
                    )
                )
            return
        }

        // Without permission, both the banner and the dialog are shown.
        viewModel.mutableState.update {
            it.copy(
                showBanner = true,
                showDialog = true
            )
        }
    }
    /** Marks the feedback message as shown. */
    fun consumeFeedbackMessage() {
        // update applies the change atomically, so a concurrent state change is not lost.
        mutableState.update { it.copy(feedbackMessage = null) }
    }

    // The source-form names in the app root (app.di.AppRootContent) for the state and for the bound
    // references it lowers to app.library.LibraryActionDispatcher 2, 4, 5 and 6.
    val uiState: StateFlow<UpdateUiState> get() = state
    /**
     * Each wrapper builds a dispatcher for this view model with its code and invokes it at once.
     */
    fun dismissBanner() { app.library.LibraryActionDispatcher(this, 2).invoke() }
    fun installUpdateOrRequestPermission() { app.library.LibraryActionDispatcher(this, 4).invoke() }
    fun dismissUnknownSourcesDialog() { app.library.LibraryActionDispatcher(this, 5).invoke() }
    fun openUnknownSourcesSettings() { app.library.LibraryActionDispatcher(this, 6).invoke() }
}
