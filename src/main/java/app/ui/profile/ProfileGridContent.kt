/*
 * Lays out the profile picker as one horizontal row of profile cards, optionally followed by an
 * add-profile card. The width from the constraints scope is compared against the row's width at
 * regular and at compact spacing, which picks the gap size and whether cards render compact. Each
 * card gets the focus requester at its index, and the add card takes the slot after the last
 * profile.
 */
package app.ui.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import com.sysalin.tv.domain.model.AppTheme
import com.sysalin.tv.domain.model.UserProfile

class ProfileGridContent {
	@Composable
	fun BoxWithConstraintsScope.ProfileGridContent(
		count: Int,
		profiles: List<UserProfile>,
		showAddProfile: Boolean,
		focusRequesters: List<FocusRequester>,
		onProfileFocused: (UserProfile?) -> Unit,
		onAddProfile: () -> Unit,
		avatarUrlsById: Map<String, String>,
		themesByProfileId: Map<Int, AppTheme>,
		onProfileSelected: (UserProfile) -> Unit,
		onProfileOptions: (UserProfile) -> Unit,
	) {
		val cardWidth = ProfileCardWidth
		val spacing = ProfileCardSpacing
		// Row width with the regular spacing between the cards
		val regularWidth = if (count <= 0) {
			0.dp
		} else {
			spacing * (count - 1) + cardWidth * count
		}
		val compactSpacing = ProfileCardCompactSpacing
		// Row width with the compact spacing between the cards
		val compactWidth = if (count <= 0) {
			0.dp
		} else {
			cardWidth * count + compactSpacing * (count - 1)
		}
		// Cards turn compact only when even compact spacing overflows; if regular spacing
		// overflows but compact fits, only the gap shrinks.
		val compact = regularWidth > maxWidth && compactWidth > maxWidth
		Row(
			horizontalArrangement = Arrangement.spacedBy(if (regularWidth > maxWidth) compactSpacing else spacing),
			verticalAlignment = Alignment.CenterVertically,
		) {
			profiles.forEachIndexed { index, profile ->
				// A blank avatar URL falls back to the URL of the chosen avatar
				val avatarUrl = profile.avatarUrl?.takeIf { !it.isBlank() }
					?: profile.avatarId?.let { avatarUrlsById[it] }
				// focusRequesters needs one entry per profile, plus one more when showAddProfile
				// is true, or indexing throws.
				val focusRequester = focusRequesters[index]
				val theme = themesByProfileId[profile.id]
				ProfileSelectionItem(
					profile,
					avatarUrl,
					focusRequester,
					compact,
					theme,
					{ onProfileFocused(profile) },
					{ onProfileSelected(profile) },
					{ onProfileOptions(profile) },
				)
			}
			if (showAddProfile) {
				addProfileItem(
					focusRequesters[profiles.size],
					compact,
					{ onProfileFocused(null) },
					onAddProfile,
				)
			}
		}
	}
}
