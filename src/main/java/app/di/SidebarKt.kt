/*
 * Draws a TV navigation sidebar whose panel fades in as an expand progress value rises, with
 * either a profile switcher row or the app logo on top and a vertical list of drawer items below.
 * Sidebar builds the panel background, optional blur and outline, then passes per-item selection,
 * the expanded flag and focus callbacks into ProfileSection and SidebarItem. Each row tracks its
 * own focus in local state, reports focus changes back through a callback as an item index, and
 * can take focus only while the sidebar is expanded. Item colors and scale are animated from focus
 * and selection state.
 */
@file:JvmName("SidebarKt")

package app.di

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Border
import androidx.tv.material3.ClickableSurfaceDefaults
import androidx.tv.material3.ExperimentalTvMaterial3Api
import androidx.tv.material3.Icon
import androidx.tv.material3.Text
import androidx.tv.material3.Surface as TvClickableSurface
import app.theme.DimensionTokenDefaults
import app.theme.LayoutTokenDefaults
import app.theme.LocalAppAccent
import app.theme.LocalAppColors
import app.theme.MotionSpecs
import app.theme.RadiusDefaults
import app.theme.StrokeTokenDefaults
import app.theme.accentGradient
import app.theme.focus
import app.theme.focused
import app.theme.pill
import app.theme.spacingLg
import app.theme.spacingMd
import app.theme.spacingSm
import app.theme.spacingXl
import app.theme.spacingXs
import app.ui.components.AppLogo
import coil.compose.AsyncImage
import com.sysalin.tv.R
import dev.chrisbanes.haze.HazeState
import dev.chrisbanes.haze.hazeEffect

/**
 * Width tokens shared with the rest of the layout; the expanded width is a plain number that is
 * turned into dp in the padded variant below.
 */
val collapsedWidth = DimensionTokenDefaults.tokens.sidebar.leadingVisual
val sidebarExpandedWidth = DimensionTokenDefaults.tokens.sidebar.contentGap
/**
 * Expanded width in dp plus the small layout spacing, so callers can reserve room for the panel
 * and its gap.
 */
val sidebarExpandedWidthWithPadding = sidebarExpandedWidth.dp + LayoutTokenDefaults.tokens.spacingSm

@Composable
fun Sidebar(
    drawerItems: List<DrawerItem>,
    selectedRoute: String?,
    expanded: Boolean,
    expandProgress: Float,
    hazeEnabled: Boolean,
    hazeSuppressed: Boolean,
    translucentPanel: Boolean,
    sidebarHazeState: HazeState,
    panelShape: RoundedCornerShape,
    drawerItemFocusRequesters: Map<String, FocusRequester>,
    onDrawerItemFocused: (Int) -> Unit,
    onDrawerItemClick: (String) -> Unit,
    activeProfileName: String,
    activeProfileColorHex: String,
    activeProfileAvatarUrl: String?,
    showProfileSwitcher: Boolean,
    onSwitchProfile: () -> Unit
) {
    // Maps expand progress so the panel stays invisible for the first 34% of expansion and then
    // fades linearly: 0.34 gives 0, 0.67 gives 0.5, 1.0 gives 1; values outside 0..1 are clamped.
    val fadeProgress = ((expandProgress - 0.34f) / 0.66f).coerceIn(0f, 1f)
    // Blur is added only when the panel is translucent, haze is enabled and not suppressed, and
    // the panel is at least partly visible; the blur alpha follows the same fade so it never shows
    // ahead of the panel.
    val hazeModifier = if (translucentPanel && hazeEnabled && !hazeSuppressed && fadeProgress > 0f) {
        Modifier.hazeEffect(state = sidebarHazeState) { alpha = fadeProgress }
    } else {
        Modifier
    }
    val colors = LocalAppColors.current
    val isPureBlack = colors.background == Color.Black
    // Both gradient stops use the same color, so the fill is flat: pure black or dark grey at 0.65
    // alpha when translucent, otherwise fully opaque on pure black and 0.97 elsewhere.
    val panelBrush = remember(translucentPanel, isPureBlack, colors.background, colors.surface) {
        val base = if (isPureBlack) Color.Black else Color(0xFF161618)
        val alpha = if (translucentPanel) 0.65f else if (isPureBlack) 1f else 0.97f
        Brush.verticalGradient(listOf(base.copy(alpha = alpha), base.copy(alpha = alpha)))
    }
    // Opaque panels on a pure black background get a subtle outline.
    val borderColor = remember(translucentPanel, isPureBlack, colors.border) {
        if (!translucentPanel && isPureBlack) colors.border.copy(alpha = 0.9f) else Color.Transparent
    }
    val layout = LayoutTokenDefaults.tokens

    // The alpha layer fades the whole column, children included; clipping comes before the haze
    // and background so the blur and fill stay inside the panel shape.
    Column(
        modifier = Modifier
            .fillMaxHeight()
            .graphicsLayer { alpha = fadeProgress }
            .clip(panelShape)
            .then(hazeModifier)
            .background(panelBrush, panelShape)
            .then(
                if (borderColor != Color.Transparent) {
                    // Only added when borderColor was set, which avoids drawing a transparent
                    // stroke.
                    Modifier.border(StrokeTokenDefaults.tokens.hairline.dp, borderColor, panelShape)
                } else {
                    Modifier
                }
            )
            .padding(horizontal = layout.spacingLg, vertical = layout.spacingXl - layout.spacingXs),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The profile row replaces the logo only when switching is allowed and there is a name to
        // show; an empty name falls back to the logo.
        if (showProfileSwitcher && activeProfileName.isNotEmpty()) {
            Box(
                modifier = Modifier.fillMaxWidth().offset(y = layout.spacingLg),
                contentAlignment = Alignment.Center
            ) {
                ProfileSection(
                    profileName = activeProfileName,
                    avatarColorHex = activeProfileColorHex,
                    avatarUrl = activeProfileAvatarUrl,
                    expanded = expanded,
                    onFocusChanged = { focused ->
                        if (focused && drawerItems.isNotEmpty()) onDrawerItemFocused(0)
                    },
                    modifier = Modifier.fillMaxWidth(0.92f),
                    onClick = onSwitchProfile
                )
            }
        } else {
            Box(
                modifier = Modifier.fillMaxWidth().offset(y = layout.spacingLg),
                contentAlignment = Alignment.Center
            ) {
                val appName = stringResource(R.string.app_name)
                AppLogo(
                    modifier = Modifier.fillMaxWidth(0.72f).height(36.dp),
                    contentDescription = appName,
                    alpha = 1f
                )
            }
        }

        Spacer(modifier = Modifier.height(layout.spacingXl))

        // weight(1f) gives the item list all height left under the header and centers it
        // vertically in that space.
        Column(
            modifier = Modifier.fillMaxWidth().weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The list is nudged 12dp upward from center, and items are spaced by the medium
            // spacing minus the extra-small one.
            Column(
                modifier = Modifier.offset(y = (-12).dp),
                verticalArrangement = Arrangement.spacedBy(layout.spacingMd - layout.spacingXs),
                horizontalAlignment = Alignment.Start
            ) {
                // Keying by route keeps each item's remembered focus and animation state attached
                // to its route rather than to its position when the list changes.
                drawerItems.forEachIndexed { index, item ->
                    key(item.route) {
                        val isSelected = selectedRoute == item.route
                        SidebarItem(
                            label = item.label,
                            iconRes = item.iconRes,
                            icon = item.icon,
                            selected = isSelected,
                            expanded = expanded,
                            onFocusChanged = { focused -> if (focused) onDrawerItemFocused(index) },
                            modifier = Modifier
                                .fillMaxWidth(0.92f)
                                .focusRequester(drawerItemFocusRequesters.getValue(item.route)),
                            onClick = { onDrawerItemClick(item.route) }
                        )
                    }
                }
            }
        }
    }
}

@OptIn(ExperimentalTvMaterial3Api::class)
@Composable
fun ProfileSection(
    profileName: String,
    avatarColorHex: String,
    avatarUrl: String?,
    expanded: Boolean,
    onFocusChanged: (Boolean) -> Unit,
    modifier: Modifier,
    onClick: () -> Unit
) {
    // Set only from the surface's focus callback below; it drives the highlight because the
    // surface's own focused colors are given the same value.
    var isFocused by remember { mutableStateOf(false) }
    val colors = LocalAppColors.current
    val shape = RoundedCornerShape(RadiusDefaults.tokens.pill)
    // A faint white fill marks focus, while the unfocused row is transparent.
    val backgroundColor = if (isFocused) Color.White.copy(alpha = 0.12f) else Color.Transparent

    TvClickableSurface(
        onClick = onClick,
        modifier = modifier
            .onFocusChanged { state ->
                isFocused = state.isFocused
                // Forwards every focus change, including loss of focus, so Sidebar can filter for
                // gained focus.
                onFocusChanged(state.isFocused)
            }
            .focusProperties { canFocus = expanded },
        shape = ClickableSurfaceDefaults.shape(shape),
        colors = ClickableSurfaceDefaults.colors(
            containerColor = backgroundColor,
            focusedContainerColor = backgroundColor
        ),
        scale = ClickableSurfaceDefaults.scale(focusedScale = 1f),
        border = ClickableSurfaceDefaults.border(
            border = Border.None,
            focusedBorder = Border(
                border = BorderStroke(StrokeTokenDefaults.tokens.focused, Color.Transparent),
                shape = shape
            )
        )
    ) {
        // parseColor throws on strings it cannot parse, so a value like "abc" falls back to gray;
        // "#3366FF" parses normally. It runs again on each recomposition of this content.
        val avatarColor = runCatching { Color(android.graphics.Color.parseColor(avatarColorHex)) }
            .getOrDefault(Color.Gray)
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(
                modifier = Modifier.clip(CircleShape).background(avatarColor),
                contentAlignment = Alignment.Center
            ) {
                // The uppercase first letter is the fallback face; when a URL is present the image
                // is drawn over it at the circle's full size.
                Text(text = profileName.take(1).uppercase(), color = colors.textPrimary)
                if (avatarUrl != null) {
                    AsyncImage(
                        model = avatarUrl,
                        contentDescription = null,
                        modifier = Modifier.matchParentSize(),
                        contentScale = ContentScale.Crop
                    )
                }
            }
            Text(
                text = profileName,
                color = colors.textPrimary,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}

@OptIn(ExperimentalTvMaterial3Api::class)
@Composable
fun SidebarItem(
    label: String,
    iconRes: Int?,
    icon: ImageVector?,
    selected: Boolean,
    expanded: Boolean,
    onFocusChanged: (Boolean) -> Unit,
    modifier: Modifier,
    onClick: () -> Unit
) {
    // Updated by the focus callback below and read by every target color and the scale.
    var isFocused by remember { mutableStateOf(false) }
    val colors = LocalAppColors.current
    val shape = RoundedCornerShape(RadiusDefaults.tokens.pill)
    val accent = LocalAppAccent.current
    // Cases are checked in order, so focus plus selection gives the strongest accent fill (0.28),
    // focus alone a white 0.12, selection alone a weaker accent 0.15, and neither none.
    val targetBackground = when {
        isFocused && selected -> accent.color.copy(alpha = 0.28f)
        isFocused -> Color.White.copy(alpha = 0.12f)
        selected -> accent.color.copy(alpha = 0.15f)
        else -> Color.Transparent
    }
    // Only the focus easing is taken from these tokens; durations stay at 180ms.
    val motion = MotionSpecs.tokens
    val animatedBackground by animateColorAsState(
        targetValue = targetBackground,
        animationSpec = tween(180),
        label = "sidebarItemBackground"
    )
    // A selected item that is not focused shows its target colors without animating.
    val backgroundColor = if (!selected || isFocused) animatedBackground else targetBackground
    // Selection wins over focus here, so a selected label keeps the accent color whether or not it
    // is focused.
    val targetContent = if (selected) {
        accent.color
    } else if (isFocused) {
        colors.textPrimary
    } else {
        colors.content.muted
    }
    val animatedContent by animateColorAsState(
        targetValue = targetContent,
        animationSpec = tween(180),
        label = "sidebarItemContent"
    )
    // Same rule as the background: a selected item without focus skips the animation.
    val contentColor = if (!selected || isFocused) animatedContent else targetContent
    // Only selected items get the accent gradient behind the icon.
    val selectedBrush = if (selected) accentGradient(accent) else null
    // Selected icons are tinted white to stand out on the gradient circle.
    val targetIconTint = if (selected) {
        Color.White
    } else if (isFocused) {
        colors.textPrimary
    } else {
        colors.content.muted
    }
    val animatedIconTint by animateColorAsState(
        targetValue = targetIconTint,
        animationSpec = tween(180),
        label = "sidebarItemIconTint"
    )
    val iconTint = if (!selected || isFocused) animatedIconTint else targetIconTint
    // Focused items grow to 110% through a graphics layer instead of the surface's own focused
    // scale, which is fixed at 1 below.
    val scale by animateFloatAsState(
        targetValue = if (isFocused) 1.1f else 1f,
        animationSpec = tween(180, easing = motion.focus.easing),
        label = "sidebarItemScale"
    )

    TvClickableSurface(
        onClick = onClick,
        modifier = modifier
            .graphicsLayer {
                // Scaling in the layer enlarges the whole surface, its fill included.
                scaleX = scale
                scaleY = scale
            }
            .onFocusChanged { state ->
                isFocused = state.isFocused
                onFocusChanged(state.isFocused)
            }
            .focusProperties { canFocus = expanded },
        shape = ClickableSurfaceDefaults.shape(shape),
        colors = ClickableSurfaceDefaults.colors(
            containerColor = backgroundColor,
            focusedContainerColor = backgroundColor
        ),
        scale = ClickableSurfaceDefaults.scale(focusedScale = 1f),
        border = ClickableSurfaceDefaults.border(
            border = Border.None,
            focusedBorder = Border(
                border = BorderStroke(StrokeTokenDefaults.tokens.focused, Color.Transparent),
                shape = shape
            )
        )
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(
                modifier = if (selectedBrush != null) Modifier.background(selectedBrush, CircleShape) else Modifier,
                contentAlignment = Alignment.Center
            ) {
                // A vector icon is preferred over a resource id; with neither the box stays empty
                // but the label still shows.
                if (icon != null) {
                    Icon(imageVector = icon, contentDescription = null, tint = iconTint)
                } else if (iconRes != null) {
                    Icon(painter = painterResource(id = iconRes), contentDescription = null, tint = iconTint)
                }
            }
            Text(
                text = label,
                color = contentColor,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}

/** Sidebar as its lowered restart (SidebarRestart) calls it: the haze state and panel shape under their minified types, then the composer and flags. */
@Suppress("UNUSED_PARAMETER")
@Composable
fun Sidebar(
    drawerItems: List<DrawerItem>, selectedRoute: String?, expanded: Boolean, expandProgress: Float, hazeEnabled: Boolean,
    hazeSuppressed: Boolean, translucentPanel: Boolean, sidebarHazeState: HazeState, panelShape: RoundedCornerShape,
    drawerItemFocusRequesters: Map<String, FocusRequester>, onDrawerItemFocused: (Int) -> Unit,
    onDrawerItemClick: (String) -> Unit, activeProfileName: String, activeProfileColorHex: String,
    activeProfileAvatarUrl: String?, showProfileSwitcher: Boolean, onSwitchProfile: () -> Unit, composer: Composer?,
    changed: Int, changed1: Int
) = Sidebar(
    drawerItems, selectedRoute, expanded, expandProgress, hazeEnabled, hazeSuppressed, translucentPanel,
    sidebarHazeState, panelShape, drawerItemFocusRequesters, onDrawerItemFocused,
    onDrawerItemClick, activeProfileName, activeProfileColorHex, activeProfileAvatarUrl, showProfileSwitcher,
    onSwitchProfile
)
