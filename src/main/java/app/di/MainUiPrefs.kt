/*
 * Holds one immutable snapshot of the main screen's UI preferences. It covers theme and custom
 * colours, member access, font, AMOLED flags, sidebar and navigation behaviour, settings and card
 * styling, poster and backdrop options, and the required and offline flags.
 */
package app.di

import com.sysalin.tv.domain.model.AppFont
import com.sysalin.tv.domain.model.AppTheme
import com.sysalin.tv.domain.model.CardDepthStyle
import com.sysalin.tv.domain.model.CustomThemeColors
import com.sysalin.tv.domain.model.DiscoverLocation
import com.sysalin.tv.domain.model.ExperienceMode
import com.sysalin.tv.domain.model.MemberAccess
import com.sysalin.tv.domain.model.SettingsUiStyle

/**
 * Each field has a default, so an instance can be built with no arguments. hasChosenLayout,
 * experienceMode and discoverLocation default to null, which is kept apart from any real value,
 * and experienceModeLoaded defaults to false. Being a data class, it gets equals and copy: two
 * snapshots with equal fields compare equal, and a change is made by copying with one field
 * replaced.
 */
internal data class MainUiPrefs(
    val theme: AppTheme = AppTheme.WHITE,
    val customThemeColors: CustomThemeColors = CustomThemeColors.Default,
    val memberAccess: MemberAccess = MemberAccess.none,
    val font: AppFont = AppFont.INTER,
    val amoledMode: Boolean = false,
    val amoledSurfacesMode: Boolean = false,
    val hasChosenLayout: Boolean? = null,
    val experienceMode: ExperienceMode? = null,
    val experienceModeLoaded: Boolean = false,
    val addonSetupSkipped: Boolean = false,
    val sidebarCollapsed: Boolean = false,
    val modernSidebarEnabled: Boolean = false,
    val modernSidebarBlurPref: Boolean = false,
    val discoverLocation: DiscoverLocation? = null,
    val smoothBringIntoViewEnabled: Boolean = true,
    val fastHorizontalNavigationEnabled: Boolean = false,
    val composeHighlighterEnabled: Boolean = false,
    val settingsUiStyle: SettingsUiStyle = SettingsUiStyle.CLASSIC,
    val cardDepthStyle: CardDepthStyle = CardDepthStyle(),
    val landscapePosterMode: Boolean = false,
    val alwaysBackdropWithLogo: Boolean = false,
    val isRequired: Boolean = false,
    val isOffline: Boolean = false,
)
