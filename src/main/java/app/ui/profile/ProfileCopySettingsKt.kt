/*
 * Dialogs for choosing which existing profile's settings are copied. CopySettingsDialog serves one
 * target profile, offers every other profile as a source, and disables all rows after the first
 * pick. CopySettingsSetupDialog configures copying ahead of time with a toggle row followed by a
 * scrollable profile list. Both build rows from CopySettingsOption and profileSourceLabel, and
 * each moves initial focus through a FocusRequester attached to one preselected row.
 */
@file:JvmName("ProfileCopySettingsKt")

package app.ui.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.Text
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.UserProfile
import app.ui.components.AppDialog as ProfileDialog
import app.theme.LocalAppColors

@Composable
fun CopySettingsDialog(
    profiles: List<UserProfile>,
    targetProfile: UserProfile,
    autoCopyOnCreateEnabled: Boolean,
    autoCopyOnCreateProfileName: String?,
    onDismiss: () -> Unit,
    onCopy: (Int, Boolean) -> Unit,
) {
    // The target is excluded so a profile cannot copy from itself. The list is recomputed only
    // when the profiles or the target id change.
    val otherProfiles = remember(profiles, targetProfile.id) {
        profiles.filter { it.id != targetProfile.id }
    }
    // Prefer the primary profile as copy source, else the first remaining one.
    val defaultSourceId = remember(otherProfiles, targetProfile.id) {
        // Example: for profiles A (primary) and B with target B, the default is A. If the target
        // is the primary, the first other profile is used. With no other profiles the default is
        // null, and no row gets the focus requester.
        otherProfiles.firstOrNull { it.isPrimary }?.id ?: otherProfiles.firstOrNull()?.id
    }
    // Keyed like the default, so a new list or target resets the highlighted row to the default
    // source.
    val selectedSourceId = remember(otherProfiles, targetProfile.id) { mutableStateOf(defaultSourceId) }
    // Set on the first click and never cleared for the same target, which disables every row
    // against a second copy request.
    val copyRequested = remember(targetProfile.id) { mutableStateOf(false) }
    val focusRequester = remember(targetProfile.id) { FocusRequester() }

    LaunchedEffect(targetProfile.id) {
        // requestFocus throws when the requester is attached to nothing, as happens with no other
        // profiles; runCatching swallows that.
        runCatching { focusRequester.requestFocus() }
    }

    // Outside dismissal is ignored while auto-copy on create is enabled, so a source has to be
    // picked.
    ProfileDialog(
        { if (!autoCopyOnCreateEnabled) onDismiss() },
        stringResource(R.string.profile_copy_settings_title, targetProfile.name),
        stringResource(R.string.profile_copy_settings_subtitle),
        560,
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            otherProfiles.forEach { profile ->
                CopySettingsOption(
                    title = profileSourceLabel(profile),
                    selected = selectedSourceId.value == profile.id,
                    modifier = if (profile.id == defaultSourceId) Modifier.focusRequester(focusRequester) else Modifier,
                    enabled = !copyRequested.value,
                    onClick = {
                        selectedSourceId.value = profile.id
                        copyRequested.value = true
                        onCopy(profile.id, autoCopyOnCreateEnabled)
                    },
                )
            }
            // Shows the configured auto-copy source name, when present, below the options.
            autoCopyOnCreateProfileName?.let { Text(text = it) }
        }
    }
}

/**
 * Unlike CopySettingsDialog, this lists every profile, including the current one. It confirms as
 * soon as a profile row or the switch-off toggle is clicked.
 */
@Composable
fun CopySettingsSetupDialog(
    profiles: List<UserProfile>,
    currentUserId: Int?,
    autoCopyOnCreateEnabled: Boolean,
    onDismiss: () -> Unit,
    onConfirm: (Int?, Boolean) -> Unit,
) {
    // Keyed by currentUserId, so a new caller value resets the selection; null preselects no
    // profile.
    val selectedSourceId = remember(currentUserId) { mutableStateOf(currentUserId) }
    // This local copy lets the toggle flip immediately, and a new incoming flag replaces it.
    val copyEnabled = remember(autoCopyOnCreateEnabled) { mutableStateOf(autoCopyOnCreateEnabled) }
    val focusRequester = remember { FocusRequester() }
    // The toggle row comes first, so a profile's list index is shifted by one.
    val initialIndex = currentUserId?.let { id ->
        profiles.indexOfFirst { it.id == id }.takeIf { it >= 0 }?.plus(1)
    } ?: 0
    // Example: a current user at index 2 in profiles opens the list at item 3, which keeps that
    // row composed for focus. An unknown or null id opens at the toggle.
    val listState = rememberLazyListState(initialIndex)

    LaunchedEffect(Unit) {
        // Focus goes to the toggle when currentUserId is null, otherwise to the matching profile
        // row. If that id is not listed, nothing holds the requester and the failure is swallowed.
        runCatching { focusRequester.requestFocus() }
    }

    ProfileDialog(
        onDismiss,
        stringResource(R.string.profile_copy_settings_setup_title),
        stringResource(R.string.profile_copy_settings_setup_subtitle),
        520,
    ) {
        LazyColumn(state = listState, verticalArrangement = Arrangement.spacedBy(8.dp)) {
            item {
                // Turning copying on only updates local state; the choice is confirmed later, when
                // a profile row is clicked.
                CopySettingsOption(
                    title = stringResource(R.string.profile_copy_settings_setup_subtitle),
                    selected = copyEnabled.value,
                    modifier = if (currentUserId == null) Modifier.focusRequester(focusRequester) else Modifier,
                    onClick = {
                        copyEnabled.value = !copyEnabled.value
                        // Turning copying off confirms at once: no source, so the profile starts fresh.
                        if (!copyEnabled.value) onConfirm(null, false)
                    },
                )
            }
            // Rows are disabled while copying is off, so a click here reports copyEnabled as true.
            items(profiles) { profile ->
                CopySettingsOption(
                    title = profileSourceLabel(profile),
                    selected = selectedSourceId.value == profile.id,
                    modifier = if (profile.id == currentUserId) Modifier.focusRequester(focusRequester) else Modifier,
                    enabled = copyEnabled.value,
                    onClick = {
                        selectedSourceId.value = profile.id
                        onConfirm(profile.id, copyEnabled.value)
                    },
                )
            }
        }
    }
}

@Composable
fun CopySettingsOption(
    title: String,
    selected: Boolean,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    // Selected rows use the accent pair and switch to the focused-surface pair under focus.
    // Unselected rows use surface tones and move to the focused background with primary text.
    Button(
        onClick = onClick,
        modifier = modifier.fillMaxWidth(),
        enabled = enabled,
        colors = ButtonDefaults.colors(
            containerColor = if (selected) LocalAppColors.current.accent else LocalAppColors.current.surface,
            contentColor = if (selected) LocalAppColors.current.onAccent else LocalAppColors.current.textSecondary,
            focusedContainerColor = if (selected) LocalAppColors.current.focusedSurface else LocalAppColors.current.focusedBackground,
            focusedContentColor = if (selected) LocalAppColors.current.onFocusedSurface else LocalAppColors.current.textPrimary,
        ),
    ) {
        Text(text = title)
    }
}

/**
 * Primary profiles get a formatted label built around their name, and other profiles show the bare
 * name. The stringResource call requires a composable context.
 */
@Composable
fun profileSourceLabel(profile: UserProfile): String =
    if (profile.isPrimary) {
        stringResource(R.string.profile_copy_settings_primary_source, profile.name)
    } else {
        profile.name
    }
