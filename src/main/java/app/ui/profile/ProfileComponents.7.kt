package app.ui.profile

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.sysalin.tv.R
import app.theme.BackgroundColor
import app.theme.ColorsLocal
import app.ui2.LogoImage

// Full-screen backdrop tinted toward the color of the focused profile.
@Composable
fun drawFocusedAvatar(
    focusedColor: Color,
    backgroundState: ProfileBackgroundState
) {
    // Tween the tint for 520 ms so moving focus between profiles blends the backdrop from one
    // color to the next instead of jumping.
    val animatedColor by animateColorAsState(
        targetValue = focusedColor,
        animationSpec = tween(durationMillis = 520),
        label = "focusedAvatarColor"
    )
    // The gradient runs from BackgroundColor with 30% of the focus tint at the top, to the base
    // with 14% in the middle, to the plain base at the bottom.
    val profileBase = Color(0xFF121212)
    val mid1 = lerp(BackgroundColor, animatedColor, 0.30f)
    val mid2 = lerp(profileBase, animatedColor, 0.14f)
    val innerRingColor = animatedColor.copy(alpha = 0.26f)
    val ringGlowStart = animatedColor.copy(alpha = 0.08f)

    // A change of backgroundState crossfades the whole backdrop; the box itself draws only the
    // animated colors.
    AnimatedContent(
        targetState = backgroundState,
        modifier = Modifier.fillMaxSize(),
        transitionSpec = { fadeIn() togetherWith fadeOut() },
        label = "profileBackground",
        contentKey = { it }
    ) { _ ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Brush.verticalGradient(listOf(mid1, mid2, profileBase)))
                .background(Brush.radialGradient(listOf(innerRingColor, ringGlowStart, Color.Transparent)))
        )
    }
}

/**
 * Lays out the selection screen: logo, title, subtitle, profile grid and hint, top to bottom.
 */
@Composable
fun drawLogoHeader(
    title: String,
    subtitle: String,
    hint: String,
    showHidden: Boolean,
    profiles: List<Profile>,
    columns: Int,
    reorderable: Boolean,
    profileAvatars: Map<String, String>,
    profileColors: Map<String, Color>,
    logoResId: Int?,
    profileLocks: Map<String, Boolean>,
    onProfileClick: (Profile) -> Unit,
    onProfileFocus: (Profile) -> Unit,
    onProfileLongClick: (Profile) -> Unit,
    onAddProfile: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = ProfileHeaderHorizontalPadding, vertical = ProfileHeaderVerticalPadding),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        LogoImage(
            ProfileHeaderLogoModifier,
            contentDescription = stringResource(R.string.cd_sysalin_logo),
            logoResId = logoResId
        )

        Spacer(modifier = Modifier.height(ProfileLogoSpacing))

        Text(
            text = title,
            color = Color(ColorsLocal.current.gradient.primary.toULong()),
            fontSize = 44.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = (-0.5).sp
        )

        Spacer(modifier = Modifier.height(ProfileTitleSpacing))

        Text(
            text = subtitle,
            color = Color(ColorsLocal.current.gradient.secondary.toULong()),
            fontSize = 18.sp,
            fontWeight = FontWeight.Medium
        )

        // This weight and the one below split the leftover height evenly, centering the grid
        // between subtitle and hint.
        Spacer(modifier = Modifier.weight(1f))

        // Arguments are positional and follow profileSelectionGrid's own order, which differs from
        // this function's parameters.
        profileSelectionGrid(
            profiles,
            columns,
            showHidden,
            reorderable,
            profileAvatars,
            profileColors,
            profileLocks,
            onProfileClick,
            onProfileFocus,
            onProfileLongClick,
            onAddProfile
        )

        Spacer(modifier = Modifier.weight(1f))

        Text(
            text = hint,
            color = Color(ColorsLocal.current.gradient.tertiary.toULong()).copy(alpha = 0.9f),
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium
        )
    }
}
