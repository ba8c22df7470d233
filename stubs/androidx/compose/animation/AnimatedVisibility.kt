// Stand-in for androidx.compose.animation's AnimatedVisibility and AnimatedContent: content shows while visible, and the
// target state's content shows at once.
package androidx.compose.animation

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.emitNode

@Composable
fun AnimatedVisibility(
    visible: Boolean,
    modifier: Modifier = Modifier,
    enter: EnterTransition = fadeIn(),
    exit: ExitTransition = fadeOut(),
    label: String = "AnimatedVisibility",
    content: @Composable AnimatedVisibilityScope.() -> Unit,
) {
    // Content leaves at once on false; the library keeps it until exit ends.
    if (visible) emitNode("AnimatedVisibility", modifier) { AnimatedVisibilityScopeInstance.content() }
}

@Composable
fun ColumnScope.AnimatedVisibility(
    visible: Boolean,
    modifier: Modifier = Modifier,
    enter: EnterTransition = fadeIn(),
    exit: ExitTransition = fadeOut(),
    label: String = "AnimatedVisibility",
    content: @Composable AnimatedVisibilityScope.() -> Unit,
) {
    if (visible) emitNode("AnimatedVisibility", modifier) { AnimatedVisibilityScopeInstance.content() }
}

@Composable
fun RowScope.AnimatedVisibility(
    visible: Boolean,
    modifier: Modifier = Modifier,
    enter: EnterTransition = fadeIn(),
    exit: ExitTransition = fadeOut(),
    label: String = "AnimatedVisibility",
    content: @Composable AnimatedVisibilityScope.() -> Unit,
) {
    if (visible) emitNode("AnimatedVisibility", modifier) { AnimatedVisibilityScopeInstance.content() }
}

@Composable
fun <S> AnimatedContent(
    targetState: S,
    modifier: Modifier = Modifier,
    transitionSpec: AnimatedContentTransitionScope<S>.() -> ContentTransform = { fadeIn() togetherWith fadeOut() },
    contentAlignment: Alignment = Alignment.TopStart,
    label: String = "AnimatedContent",
    contentKey: (targetState: S) -> Any? = { it },
    content: @Composable AnimatedContentScope.(targetState: S) -> Unit,
) {
    // The transitionSpec, contentAlignment and contentKey go unread; the library shows old and new
    // content together while changing.
    emitNode("AnimatedContent", modifier) { AnimatedContentScopeInstance.content(targetState) }
}

@Composable
fun <S> Crossfade(
    targetState: S,
    modifier: Modifier = Modifier,
    animationSpec: androidx.compose.animation.core.FiniteAnimationSpec<Float>? = null,
    label: String = "Crossfade",
    content: @Composable (S) -> Unit,
) {
    emitNode("Crossfade", modifier) { content(targetState) }
}
