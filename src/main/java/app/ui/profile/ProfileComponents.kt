package app.ui.profile

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.lerp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import app.ui.theme.DefaultCardBorder
import app.ui.theme.LocalFocusBorderStyle
import app.ui.theme.LocalSysalinColors
import com.sysalin.tv.R

/**
 * Both y control points are 1.0, so the curve rises quickly and eases into the target without
 * overshooting.
 */
private val EmphasizedEasing = CubicBezierEasing(0.22f, 1.0f, 0.36f, 1.0f)

@Composable
fun addProfileItem(
    focusRequester: FocusRequester,
    flag: Boolean,
    onFocus: () -> Unit,
    onClick: () -> Unit
) {
    var isFocused by remember { mutableStateOf(false) }
    // Indication is null, so no ripple or default highlight is drawn and the animated focus
    // styling is the only visual feedback.
    val interactionSource = remember { MutableInteractionSource() }
    // One progress value from 0 to 1 drives scale, size, border, colours and background, so every
    // focus effect moves in step over the same 210 ms.
    val focusProgress by animateFloatAsState(
        targetValue = if (isFocused) 1f else 0f,
        animationSpec = tween(durationMillis = 210, easing = EmphasizedEasing),
        label = "addFocusProgress"
    )
    // Scales from 1.0 unfocused to 1.04 focused; halfway through the animation it is 1.02.
    val scale = focusProgress * 0.04f + 1f
    // The full-size circle grows from 114.dp to 122.dp, which is 118.dp at progress 0.5.
    val circleSize = lerp(
        if (flag) CompactAvatarSize else 114.dp,
        if (flag) CompactAvatarFocusedSize else 122.dp,
        focusProgress
    )
    val borderWidth = lerp(DefaultCardBorder.width, 3.dp, focusProgress)
    val colors = LocalSysalinColors.current
    val textColor = lerp(colors.textSecondary, colors.textPrimary, focusProgress)
    val plusColor = lerp(colors.textSecondary, Color.White, focusProgress)
    val circleBackground = lerp(
        Color.White.copy(alpha = 0.06f),
        Color.White.copy(alpha = 0.12f),
        focusProgress
    )

    Column(
        modifier = Modifier
            .width(if (flag) CompactCardWidth else CardWidth)
            .graphicsLayer {
                scaleX = scale
                scaleY = scale
            }
            .focusRequester(focusRequester)
            .onFocusChanged {
                // This runs on focus loss as well as gain, so the animation also reverses; onFocus
                // fires only on gain.
                isFocused = it.isFocused
                if (it.isFocused) onFocus()
            }
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClick
            )
            .semantics { role = Role.Button }
            .padding(horizontal = CardHorizontalPadding, vertical = CardVerticalPadding),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The frame has a fixed size, so the circle growing on focus does not change the column's
        // layout.
        Box(
            modifier = Modifier.size(if (flag) CompactAvatarFrameSize else AvatarFrameSize),
            contentAlignment = Alignment.Center
        ) {
            val focusBorder = LocalFocusBorderStyle.current.stroke(borderWidth, focusProgress)
            Box(
                modifier = Modifier
                    .size(circleSize)
                    .clip(CircleShape)
                    .border(DefaultCardBorder.width, colors.border.copy(alpha = 0.5f), CircleShape)
                    .border(focusBorder.width, focusBorder.brush, CircleShape)
                    .background(circleBackground, CircleShape),
                contentAlignment = Alignment.Center
            ) {
                Box(
                    modifier = Modifier.size(if (flag) 30.dp else 34.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // Plus sign drawn from a horizontal and a vertical bar
                    Box(
                        Modifier
                            .width(if (flag) 22.dp else 26.dp)
                            .height(3.dp)
                            .clip(RoundedCornerShape(999.dp))
                            .background(plusColor)
                    )
                    // A 999.dp corner radius is far more than half the 3.dp thickness, so both
                    // ends of each bar are fully rounded.
                    Box(
                        Modifier
                            .width(3.dp)
                            .height(if (flag) 22.dp else 26.dp)
                            .clip(RoundedCornerShape(999.dp))
                            .background(plusColor)
                    )
                }
            }
        }
        Spacer(Modifier.height(if (flag) CompactLabelSpacing else LabelSpacing))
        Text(
            text = stringResource(R.string.profile_add_new),
            color = textColor,
            fontSize = (if (flag) 15 else 17).sp,
            fontWeight = if (isFocused) FontWeight.SemiBold else FontWeight.Medium,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        Spacer(Modifier.height(LabelBottomSpacing))
        Box(Modifier.height(BottomSpacerHeight))
    }
}
