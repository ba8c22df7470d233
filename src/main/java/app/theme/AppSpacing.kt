package app.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** The spacing steps the screens pad and space by, from xxs to huge, and the width of a card's border. */
object AppSpacing {
    val xxs: Dp = 2.dp
    val xs: Dp = 4.dp
    val sm: Dp = 8.dp
    val md: Dp = 12.dp
    val lg: Dp = 16.dp
    val xl: Dp = 24.dp
    val xxl: Dp = 32.dp
    val xxxl: Dp = 48.dp
    val huge: Dp = 64.dp
    val borderWidth: Dp = 1.dp
    /** Named steps of dialogs: small, medium and large gaps, the gap between buttons, a list's padding and the gap between its items. */
    val small: Dp = sm
    val medium: Dp = md
    val large: Dp = lg
    /** The smallest dialog and card gap, and the gap under a row's header (the Continue Watching row reads them so). */
    val extraSmall: Dp = xs
    val sectionBottom: Dp = md
    val buttonSpacing: Dp = md
    /** These steps as the default set, the name the see-all grid's placeholder cells read them under. */
    val Default: AppSpacing get() = this
    val listPadding: Dp = sm
    val listItemSpacing: Dp = xs
    /** The inset of a screen's content from its left and right edges. */
    val screenHorizontal: Dp = 48.dp
    /** Named steps of the detail page's sections: row inset, gaps between items, sections and a title. */
    val horizontalPadding: Dp = screenHorizontal
    val itemGap: Dp = md
    val sectionGap: Dp = xl
    val titleGap: Dp = sm
    /** The detail page's loading skeleton: gap between chips, a chip's and a text line's height. */
    val itemSpacing: Dp = md
    val chipHeight: Dp = xxl
    val textLineHeight: Dp = lg
    /** The watch party's member rows: the gap between a row's name and its status, and between the name and the host mark. */
    val stackGap: Dp = xxs
    val inlineGap: Dp = sm
    /** A folder tab's title (FolderTabContent): its inset from the screen's edges and its gap above the row. */
    val contentHorizontal: Dp = screenHorizontal
    val titleBottom: Dp = sm
    /** The square icon buttons of the subtitle style panel's steppers. */
    val iconButtonSize: Dp = 36.dp
    /** The side padding of a small chip (the auto-synced badge of a subtitle option). */
    val chipHorizontal: Dp = sm
}

/** [AppSpacing] under the name the Continue Watching row and cards import it by. */
typealias SysalinSpacing = AppSpacing

/** [AppSpacing] under the name the detail hero (HeroSectionContent) reads it by. */
val appSpacing: AppSpacing get() = AppSpacing
