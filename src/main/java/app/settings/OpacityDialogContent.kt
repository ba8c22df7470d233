/*
 * Lays out the body of an opacity dialog in Compose. A scrollable list of options sits on top.
 * Below it is a row showing opacityState as a filled bar and a percentage between two buttons, and
 * a bottom row has two action buttons. All state belongs to the caller through constructor fields.
 * opacityState is read for the bar and text and handed to the click actions, so a change to it
 * recomposes those parts. Layout sizes and corner radii come from LayoutTokenDefaults and
 * RadiusDefaults, not from constants here.
 */
package app.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Border
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.sysalin.tv.R
import app.theme.LayoutTokenDefaults
import app.theme.RadiusDefaults
import app.util.OpacityOptionItems
import app.util.SemanticsLabelAction
import app.dispatch.StateDispatchAction

/**
 * Holds no state of its own; sliderState, focusManager and opacityState are owned by the caller
 * and shared with the list items and button actions.
 */
class OpacityDialogContent(
    val sliderState: LazyListState,
    val options: List<Any>,
    val selectedIndex: Int,
    val valueState: FocusRequester,
    val focusManager: MutableState,
    val opacityState: MutableIntState,
    val primaryPrefKey: String,
    val secondaryPrefKey: String,
    val onConfirm: () -> Unit,
    val onSelect: (Int) -> Unit
) {
    @Composable
    fun Content(scope: ColumnScope) {
        // The 360dp height cap bounds the whole dialog body, so a long option list scrolls inside
        // the LazyColumn rather than growing the column.
        Column(
            modifier = Modifier.fillMaxWidth().heightIn(max = 360.dp)
        ) {
            // Remembered so the same requester survives recomposition; one instance goes to the
            // list modifier and to OpacityOptionItems, so both refer to the same focus target.
            val listFocusRequester = remember { FocusRequester() }
            // Tokens are read on every composition, so a change in LayoutTokenDefaults or
            // RadiusDefaults reaches all rows at once.
            val spacing = LayoutTokenDefaults.values
            val listSpacing = spacing.listSpacing
            val sectionGap = spacing.sectionGap
            val borderWidth = spacing.borderWidth
            val rowSpacing = spacing.rowSpacing
            val radius = RadiusDefaults.values
            val barRadius = radius.barRadius
            val buttonRadius = radius.buttonRadius
            // sliderState keeps the scroll position outside this call, so the list does not jump
            // back to the top when the dialog recomposes.
            LazyColumn(
                modifier = Modifier.fillMaxWidth().withFocusRequester(listFocusRequester),
                state = sliderState,
                contentPadding = PaddingValues(horizontal = rowSpacing),
                verticalArrangement = Arrangement.spacedBy(listSpacing),
                content = remember(options, selectedIndex) {
                    // The item builder is cached with only options and selectedIndex as keys. If
                    // valueState, focusManager or opacityState is swapped for a new instance, the
                    // builder keeps the old ones until options or selectedIndex changes.
                    OpacityOptionItems(options, selectedIndex, valueState, listFocusRequester, focusManager, opacityState)
                }
            )
            // sectionGap separates the list, the opacity row and the action row evenly.
            Spacer(Modifier.height(sectionGap))
            // Vertical centering aligns the label, buttons, track and percentage text although
            // they have different heights.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(rowSpacing),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The fixed 70dp width keeps the track starting at the same x position whatever
                // the translated label length.
                Text(
                    text = stringResource(R.string.sub_opacity),
                    modifier = Modifier.width(70.dp),
                    color = sysalinColors().textSecondary,
                    style = MaterialTheme.typography.bodyMedium
                )
                // IntStateAction with code 1 is remembered without keys, so it keeps the first
                // opacityState it saw. The semantics label is rebuilt only when primaryPrefKey
                // changes.
                Button(
                    onClick = remember { IntStateAction(1, opacityState) },
                    modifier = Modifier.semantics(
                        properties = remember(primaryPrefKey) { SemanticsLabelAction(primaryPrefKey, 17) }
                    ),
                    shape = ButtonDefaults.shape(shape = RoundedCornerShape(buttonRadius)),
                    colors = ButtonDefaults.colors(
                        containerColor = sysalinColors().surface,
                        focusedContainerColor = sysalinColors().primary
                    ),
                    border = ButtonDefaults.border(
                        focusedBorder = Border(
                            border = sysalinBorders().focusStroke(borderWidth, 1f),
                            shape = RoundedCornerShape(buttonRadius)
                        )
                    ),
                    content = OpacityDialogContents.decreaseButtonContent
                )
                // Track filled up to the current opacity percentage
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .height(rowSpacing)
                        .clip(RoundedCornerShape(barRadius))
                        .background(sysalinColors().surface, RectangleShape)
                ) {
                    // The fill width is the fraction opacityState.intValue / 100f of the track,
                    // for example 40 gives 0.4 of the track width. Reading intValue here makes the
                    // bar recompose on every opacity change.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth(opacityState.intValue / 100f)
                            .height(rowSpacing)
                            .clip(RoundedCornerShape(barRadius))
                            .background(sysalinColors().primary, RectangleShape)
                    )
                }
                // Shows the raw integer with a percent sign, for example "40%", read from the same
                // state as the bar so both always agree.
                Text(
                    text = "${opacityState.intValue}%",
                    color = sysalinColors().textPrimary,
                    style = MaterialTheme.typography.bodyMedium
                )
                // Like the left button, but uses IntStateAction code 2 and a label built from
                // secondaryPrefKey with code 18.
                Button(
                    onClick = remember { IntStateAction(2, opacityState) },
                    modifier = Modifier.semantics(
                        properties = remember(secondaryPrefKey) { SemanticsLabelAction(secondaryPrefKey, 18) }
                    ),
                    shape = ButtonDefaults.shape(shape = RoundedCornerShape(buttonRadius)),
                    colors = ButtonDefaults.colors(
                        containerColor = sysalinColors().surface,
                        focusedContainerColor = sysalinColors().primary
                    ),
                    border = ButtonDefaults.border(
                        focusedBorder = Border(
                            border = sysalinBorders().focusStroke(borderWidth, 1f),
                            shape = RoundedCornerShape(buttonRadius)
                        )
                    ),
                    content = OpacityDialogContents.increaseButtonContent
                )
            }
            Spacer(Modifier.height(sectionGap))
            // No vertical alignment is needed here because both buttons share the same style and
            // height.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(rowSpacing)
            ) {
                // onConfirm is passed straight through, so the caller decides what confirming
                // does; weight 1f splits the row evenly with the other button.
                Button(
                    onClick = onConfirm,
                    modifier = Modifier.weight(1f),
                    shape = ButtonDefaults.shape(shape = RoundedCornerShape(buttonRadius)),
                    colors = ButtonDefaults.colors(
                        containerColor = sysalinColors().surface,
                        focusedContainerColor = sysalinColors().primary
                    ),
                    border = ButtonDefaults.border(
                        focusedBorder = Border(
                            border = sysalinBorders().focusStroke(borderWidth, 1f),
                            shape = RoundedCornerShape(buttonRadius)
                        )
                    ),
                    content = OpacityDialogContents.confirmButtonContent
                )
                // StateDispatchAction with code 23 is rebuilt only when onSelect changes;
                // focusManager and opacityState are captured from the composition in which it was
                // created.
                Button(
                    onClick = remember(onSelect) { StateDispatchAction(23, focusManager, onSelect, opacityState) },
                    modifier = Modifier.weight(1f),
                    shape = ButtonDefaults.shape(shape = RoundedCornerShape(buttonRadius)),
                    colors = ButtonDefaults.colors(
                        containerColor = sysalinColors().surface,
                        focusedContainerColor = sysalinColors().primary
                    ),
                    border = ButtonDefaults.border(
                        focusedBorder = Border(
                            border = sysalinBorders().focusStroke(borderWidth, 1f),
                            shape = RoundedCornerShape(buttonRadius)
                        )
                    ),
                    content = OpacityDialogContents.selectButtonContent
                )
            }
        }
    }
}
