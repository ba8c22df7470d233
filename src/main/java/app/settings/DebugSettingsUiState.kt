/*
 * Holds one snapshot of the debug settings screen: feature toggles, an optional member tier, and a
 * loading flag with result text for library generation and for sign-in.
 */
package app.settings

import com.sysalin.tv.domain.model.MemberTier

data class DebugSettingsUiState(
    val accountTabEnabled: Boolean,
    val syncCodeFeaturesEnabled: Boolean,
    val memberTier: MemberTier?,
    val composeHighlighterEnabled: Boolean,
    val bufferLogsEnabled: Boolean,
    val generateLibraryLoading: Boolean,
    val generateLibraryResult: String?,
    val signInLoading: Boolean,
    val signInResult: String?
)
