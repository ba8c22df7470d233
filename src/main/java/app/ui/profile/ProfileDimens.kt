package app.ui.profile

import androidx.compose.ui.unit.dp

/**
 * The sizes of the picker's profile cards (full and compact): the card, its avatar frame and the
 * circle in it at rest and focused, and the spacing around the label.
 */
object ProfileDimens {
    val CardWidth = 150.dp
    val CompactCardWidth = 120.dp
    val CardHorizontalPadding = 8.dp
    val CardVerticalPadding = 8.dp
    val AvatarFrameSize = 126.dp
    val CompactAvatarFrameSize = 100.dp
    val CompactAvatarSize = 90.dp
    val CompactAvatarFocusedSize = 96.dp
    val LabelSpacing = 14.dp
    val CompactLabelSpacing = 10.dp
    val LabelBottomSpacing = 4.dp
    val BottomSpacerHeight = 18.dp
    val AvatarBoxSize = 126.dp
    val CompactAvatarBoxSize = 100.dp
    val CompactRingSize = 94.dp
    val CompactRingFocusedSize = 100.dp
    val NameSpacing = 14.dp
    val CompactNameSpacing = 10.dp
    val BadgeLabelHeight = 16.dp
    val DividerTopPadding = 12.dp
    val DividerHeight = 360.dp
}
