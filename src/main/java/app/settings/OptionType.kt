package app.settings

import androidx.compose.ui.graphics.vector.ImageVector
import com.sysalin.tv.R

/**
 * The layout page's sections, in ScreenActionDispatcher's order (a section's ordinal is its variant). Each card
 * (SettingsListItemContent kind 0) is titled with the section's header; no file names a section's subtitle or icon, so
 * the subtitle is an empty text, which the card leaves out, and there is no icon.
 */
enum class OptionType(val titleRes: Int, val subtitleRes: Int, val icon: ImageVector?) {
    HOME_ROWS(R.string.layout_group_home, R.string.layout_section_subtitle, null),
    CONTINUE_WATCHING(R.string.layout_continue_watching, R.string.layout_section_subtitle, null),
    CATALOG(R.string.layout_group_catalogs, R.string.layout_section_subtitle, null),
    POSTER(R.string.layout_group_posters, R.string.layout_section_subtitle, null),
    HERO(R.string.layout_group_hero, R.string.layout_section_subtitle, null),
    DETAIL_PAGE(R.string.layout_group_detail, R.string.layout_section_subtitle, null),
    TRAILER(R.string.layout_group_trailers, R.string.layout_section_subtitle, null),
    SIDEBAR(R.string.layout_group_sidebar, R.string.layout_section_subtitle, null),
}

/**
 * The name the section cards (SettingsListItemContent kind 0) give a section; the class is OptionType, the name the Java
 * toggle of a card (ToggleActionLambda kind 0) reads it under. The section list's key (LabelMapper kind 6) and the
 * section body (app.discover.DiscoverRowLambda kind 1) read it as OptionKind and EnumItem.
 */
typealias HomeLayoutSection = OptionType
typealias OptionKind = OptionType
typealias EnumItem = OptionType

/** A section card's toggle (SettingsListItemContent kind 0) is the ToggleActionLambda kind 0 under this name. */
typealias SectionToggleHandler = ToggleActionLambda
