/*
 * Supplies five composable content blocks through one invokable class. Each public constructor
 * packs its arguments into the shared primary, secondary, flag and tertiary slots and fixes a kind
 * code. invoke switches on that code, casts the slots back and emits the matching UI: kind 0
 * animated content over a caller's transition, kind 1 a dismiss and confirm button row, kind 2
 * library lists or their loading and empty states, kind 3 cancel and connect dialog buttons, and
 * kind 4 preview metadata. Slot order differs per constructor, so any change to a constructor must
 * be mirrored in the casts of its branch.
 */
package app.player

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.core.Transition
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import app.common.ListContentLambda
import app.ui2.LoadingIndicator
import app.components.MarqueeText
import app.components.readBoolean
import app.settings.CallbackPairLambda
import app.settings.DialogActionButton
import app.settings.LibraryListsUiState
import app.settings.ServerConnectUiState
import app.settings.SettingsComposables
import app.text.textDirectionFor
import app.theme.SpacingTokens
import app.theme.ThemeLocals
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.MetaPreview

// One composable content block per kind; each constructor captures the values its kind needs.
class ScreenContentLambda3 private constructor(
    val kind: Int,
    val primary: Any,
    val secondary: Any,
    val flag: Boolean,
    val tertiary: Any
) : @Composable (Any) -> Unit {

    /**
     * Kind 3 puts connectState in primary, onCancel in secondary, visible in the flag and
     * onConnect in tertiary. Branch 3 reads primary as a read-only State, which a MutableState
     * satisfies.
     */
    constructor(
        onCancel: () -> Unit,
        onConnect: () -> Unit,
        visible: Boolean,
        connectState: MutableState<ServerConnectUiState>
    ) : this(3, connectState, onCancel, visible, onConnect)

    /**
     * Kind 0 puts the transition in primary, onDismiss in secondary, isFocused in the flag and
     * onConfirm in tertiary. Its parameter types come in a different order from the other
     * four-argument constructors, which lets overload resolution pick the right kind.
     */
    constructor(
        transition: Transition<*>,
        isFocused: Boolean,
        onDismiss: () -> Unit,
        onConfirm: () -> Unit
    ) : this(0, transition, onDismiss, isFocused, onConfirm)

    /**
     * Kind 4 is handled by the else branch of invoke. preview, genres, fullscreen and menuFocused
     * keep their order in the slots.
     */
    constructor(
        preview: MetaPreview,
        genres: List<String>,
        fullscreen: Boolean,
        menuFocused: MutableState<Boolean>
    ) : this(4, preview, genres, fullscreen, menuFocused)

    /**
     * Kind 2 stores the UI state first, the select callback second, subtitlesEnabled as the flag
     * and the focus requester last.
     */
    constructor(
        subtitlesEnabled: Boolean,
        state: LibraryListsUiState,
        onSelect: (String) -> Unit,
        focusRequester: FocusRequester
    ) : this(2, state, onSelect, subtitlesEnabled, focusRequester)

    /**
     * Kind 1 puts the focus requester in primary, so its slot order differs from kind 0 even
     * though both take a dismiss and a confirm callback.
     */
    constructor(
        onDismiss: () -> Unit,
        onConfirm: () -> Unit,
        focusRequester: FocusRequester,
        isPlaying: Boolean
    ) : this(1, focusRequester, onDismiss, isPlaying, onConfirm)

    /**
     * Kinds 0 to 3 ignore arg1. The else branch casts it to Boolean and throws ClassCastException
     * for any other value.
     */
    @Composable
    override fun invoke(arg1: Any) {
        when (kind) {
            0 -> {
                // The cast to Transition<Any?> is unchecked. The remembered spec and key lambdas
                // below are likewise cast to the generic shapes AnimatedContent expects.
                val transition = primary as Transition<Any?>
                val onDismiss = secondary as () -> Unit
                val onConfirm = tertiary as () -> Unit
                val isFocused = flag
                // Both lambdas are created once at this call site and reused on recomposition, so
                // AnimatedContent keeps receiving the same spec and key instances.
                val transitionSpec = remember { AnimatedContentLambda(19) }
                val contentKey = remember { AnimatedContentLambda(17) }
                // This AnimatedContent follows the target state of the given transition, so the
                // block animates whenever the caller's transition changes. The content lambda
                // captures isFocused and both callbacks.
                transition.AnimatedContent(
                    transitionSpec = transitionSpec as AnimatedContentTransitionScope<Any?>.() -> ContentTransform,
                    contentKey = contentKey as (Any?) -> Any?,
                    content = rememberComposableLambda(
                        1367391317,
                        true,
                        CardContentLambda(isFocused, onDismiss, onConfirm)
                    ) as @Composable AnimatedContentScope.(Any?) -> Unit
                )
            }

            1 -> {
                val onDismiss = secondary as () -> Unit
                val onConfirm = tertiary as () -> Unit
                val focusRequester = primary as FocusRequester
                val isPlaying = flag
                // Both buttons take weight 1f, so they split the row width equally after the large
                // spacing between them.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(SpacingTokens.Default.large)
                ) {
                    Button(
                        onClick = onDismiss,
                        modifier = Modifier.weight(1f),
                        colors = ButtonDefaults.colors(
                            containerColor = ThemeLocals.LocalColors.current.surface,
                            contentColor = ThemeLocals.LocalColors.current.textPrimary
                        ),
                        content = SettingsComposables.dismissButtonLabel
                    )
                    // The handler is keyed on both callbacks, so it is rebuilt only when either
                    // one changes. This keeps the confirm Button's onClick stable across other
                    // recompositions.
                    val onConfirmClick = remember(onConfirm, onDismiss) {
                        CallbackPairLambda(onConfirm, onDismiss, 1)
                    }
                    Button(
                        onClick = onConfirmClick,
                        modifier = Modifier.weight(1f).focusRequester(focusRequester),
                        colors = ButtonDefaults.colors(
                            containerColor = ThemeLocals.LocalColors.current.surface,
                            contentColor = ThemeLocals.LocalColors.current.textPrimary
                        ),
                        content = rememberComposableLambda(
                            1119384707,
                            true,
                            ButtonLabelLambda(isPlaying, 7)
                        ) as @Composable RowScope.() -> Unit
                    )
                }
            }

            2 -> {
                val state = primary as LibraryListsUiState
                val onSelect = secondary as (String) -> Unit
                val subtitlesEnabled = flag
                val focusRequester = tertiary as FocusRequester
                // The list takes priority, then the loading indicator, then the empty text. When
                // subtitlesEnabled is true the list is shown even if state.isLoading is also true.
                if (subtitlesEnabled) {
                    val spacing = SpacingTokens.Default
                    // heightIn caps the list at 380 dp, so a long list scrolls inside that height
                    // instead of growing past it.
                    LazyColumn(
                        modifier = Modifier.fillMaxWidth().heightIn(max = 380.dp),
                        contentPadding = PaddingValues(vertical = spacing.small),
                        verticalArrangement = Arrangement.spacedBy(spacing.medium),
                        content = remember(state, onSelect) {
                            // The content lambda is remembered only on state and onSelect. It is
                            // recreated when either of those changes, but not when focusRequester
                            // alone changes.
                            ListContentLambda(state, onSelect, focusRequester, 19)
                        }
                    )
                } else if (state.isLoading) {
                    Box(
                        modifier = Modifier.fillMaxWidth(),
                        contentAlignment = Alignment.Center
                    ) {
                        LoadingIndicator(
                            Modifier.padding(SpacingTokens.Default.large).size(28.dp)
                        )
                    }
                } else {
                    Text(
                        stringResource(R.string.privavia_library_lists_empty),
                        color = ThemeLocals.LocalColors.current.textSecondary,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
                // The message is drawn after whichever of the three bodies was chosen, the list
                // included, and is skipped only when null.
                val message = state.message
                if (message != null) {
                    Text(
                        message,
                        color = ThemeLocals.LocalColors.current.textTertiary,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }

            3 -> {
                val onCancel = secondary as () -> Unit
                val onConnect = tertiary as () -> Unit
                val visible = flag
                // Reading value here subscribes this composition to the state, so both buttons
                // recompose when isConnecting flips.
                val connectState = primary as State<ServerConnectUiState>
                // Cancel is disabled while a connection attempt is in progress.
                DialogActionButton(
                    stringResource(R.string.action_cancel),
                    onCancel,
                    enabled = !connectState.value.isConnecting
                )
                // The label swaps with the attempt: isConnecting true selects servers_connecting,
                // false selects servers_connect. visible is forwarded as the last argument.
                DialogActionButton(
                    stringResource(
                        if (connectState.value.isConnecting) R.string.servers_connecting
                        else R.string.servers_connect
                    ),
                    onConnect,
                    true,
                    visible
                )
            }

            else -> {
                val preview = primary as MetaPreview
                val genres = secondary as List<String>
                val fullscreen = flag
                val menuFocused = tertiary as MutableState<Boolean>
                // isFullscreen comes from the invoke argument. It is separate from the fullscreen
                // flag captured at construction, which only affects the other layout.
                val isFullscreen = arg1 as Boolean
                if (isFullscreen) {
                    Column(modifier = Modifier.fillMaxWidth()) {
                        // Trimming before the blank check turns " PG-13 " into "PG-13" and a
                        // whitespace-only rating into null, so no empty badge is drawn.
                        val ageRating = preview.ageRating?.trim()?.toString()?.takeUnless { it.isBlank() }
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            if (genres.isNotEmpty()) {
                                // Genres are joined with a padded bullet, so [Drama, Crime] gives
                                // "Drama  •  Crime". weight with fill false lets this text shrink
                                // and ellipsize on its single line, leaving room for the badge
                                // after it.
                                Text(
                                    genres.joinToString("  \u2022  "),
                                    modifier = Modifier.weight(1f, fill = false),
                                    color = ThemeLocals.LocalAccentColors.current.muted,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1,
                                    style = MaterialTheme.typography.labelMedium
                                )
                            }
                            if (ageRating != null) {
                                // The separator bullet is drawn only when both genres and a rating
                                // exist, so neither one appears next to a dangling bullet.
                                if (genres.isNotEmpty()) {
                                    Text(
                                        "  \u2022  ",
                                        color = ThemeLocals.LocalAccentColors.current.muted,
                                        style = MaterialTheme.typography.labelMedium
                                    )
                                }
                                val spacing = SpacingTokens.Default
                                // The rating sits in a bordered box. Its stroke uses the muted
                                // accent at 55 percent alpha, with corners rounded at 4 percent.
                                Box(
                                    modifier = Modifier
                                        .border(
                                            BorderStroke(
                                                spacing.extraSmall,
                                                ThemeLocals.LocalAccentColors.current.muted.copy(alpha = 0.55f)
                                            ),
                                            RoundedCornerShape(4)
                                        )
                                        .padding(horizontal = spacing.medium),
                                    contentAlignment = Alignment.Center
                                ) {
                                    Text(
                                        ageRating,
                                        color = ThemeLocals.LocalAccentColors.current.muted,
                                        maxLines = 1,
                                        style = MaterialTheme.typography.labelSmall.copy(
                                            fontWeight = FontWeight.SemiBold
                                        )
                                    )
                                }
                            }
                        }
                        // Blank descriptions are dropped, so the spacer above appears only when
                        // there is text to show.
                        val description = preview.description?.takeUnless { it.isBlank() }
                        if (description != null) {
                            Spacer(Modifier.height(SpacingTokens.Default.small))
                            // The text direction is derived from the description itself, so
                            // right-to-left text lays out correctly. The text is capped at two
                            // lines with an ellipsis.
                            Text(
                                description,
                                color = ThemeLocals.LocalColors.current.textPrimary,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 2,
                                style = MaterialTheme.typography.bodySmall.copy(
                                    textDirection = textDirectionFor(description)
                                )
                            )
                        }
                    }
                } else {
                    Column(modifier = Modifier.fillMaxWidth()) {
                        // The title passes menuFocused through readBoolean. The release info below
                        // reads menuFocused.value directly.
                        MarqueeText(
                            preview.name,
                            readBoolean(menuFocused),
                            MaterialTheme.typography.titleMedium,
                            color = ThemeLocals.LocalColors.current.textPrimary
                        )
                        val releaseInfo = preview.releaseInfo
                        // Release info is optional. When it is null, neither it nor its 2 dp
                        // spacer is drawn.
                        if (releaseInfo != null) {
                            Spacer(Modifier.height(2.dp))
                            MarqueeText(
                                releaseInfo,
                                menuFocused.value,
                                MaterialTheme.typography.labelMedium,
                                color = ThemeLocals.LocalAccentColors.current.muted
                            )
                        }
                        // The fullscreen flag only adds 15 dp of bottom space in this
                        // non-fullscreen layout.
                        if (fullscreen) {
                            Spacer(Modifier.height(15.dp))
                        }
                    }
                }
            }
        }
    }
}
