/*
 * Renders either a person detail page or a list editor form from one class. Each public
 * constructor packs its arguments into the same loosely typed slots of the private constructor,
 * together with a kind tag, and Content switches on that tag. The person branch shows a header
 * with an expandable bio and, when allowed, an animated credits section. The editor branch shows
 * name and description fields that become editable only after a center key press, then privacy
 * options in a row and a save button. The two MutableState<Boolean> flags carry toggle and editing
 * state between callbacks.
 */
package app.ui.library

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.spring
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import app.library.LibraryMetaSyncer
import app.library2.ListEditorLabels
import app.library2.LibraryEditorState
import app.tracking.TrackingCapabilities
import app.ui.theme.SysalinTheme
import app.ui2.PosterCardStyle
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.PersonDetail

/**
 * Slot meanings depend on kind, and each branch casts them back. A slot must hold the type its
 * branch expects, or the cast throws ClassCastException.
 */
internal class PersonDetailContentLambda private constructor(
    private val kind: Int,
    private val state: Any?,
    private val hideActions: Boolean,
    private val visible: MutableState<Boolean>,
    private val onSelect: Function1<*, *>,
    private val items: Any?,
    private val repository: Any?,
    private val focusRequester: FocusRequester,
    private val expanded: MutableState<Boolean>,
    private val content: Any?,
    private val callbacks: Any?,
    private val onOpen: Function1<*, *>,
    private val listState: Any?,
) {
    /**
     * Person mode, kind 0: state holds the person, items the credits, and repository the card
     * style. visible is the bio-expanded flag, and hideActions hides the credits and routes the
     * bio toggle to onSelect.
     */
    constructor(
        person: PersonDetail,
        hideActions: Boolean,
        visible: MutableState<Boolean>,
        onSelect: Function1<*, *>,
        credits: List<*>,
        style: PosterCardStyle,
        focusRequester: FocusRequester,
        expanded: MutableState<Boolean>,
        content: Function3<*, *, *, *>,
        callbacks: LibraryMetaSyncer,
        onOpen: Function1<*, *>,
        listState: Any?,
    ) : this(
        0, person, hideActions, visible, onSelect, credits, style, focusRequester, expanded, content, callbacks,
        onOpen, listState,
    )

    /**
     * Editor mode, kind 1: keyboard goes into items, capabilities into repository,
     * descriptionFocus into content, the privacy callback into callbacks and onSave into
     * listState. visible marks name editing and expanded marks description editing.
     */
    constructor(
        form: LibraryEditorState,
        focusRequester: FocusRequester,
        keyboard: SoftwareKeyboardController?,
        hideActions: Boolean,
        onSelect: Function1<*, *>,
        capabilities: TrackingCapabilities,
        descriptionFocus: FocusRequester,
        onOpen: Function1<*, *>,
        callbacks: Function1<*, *>,
        onSave: () -> Unit,
        visible: MutableState<Boolean>,
        expanded: MutableState<Boolean>,
    ) : this(
        1, form, hideActions, visible, onSelect, keyboard, capabilities, focusRequester, expanded, descriptionFocus,
        callbacks, onOpen, onSave,
    )

    @Composable
    fun Content() {
        // Any kind other than 0 draws the editor.
        when (kind) {
            0 -> PersonContent()
            else -> EditorContent()
        }
    }

    @Composable
    private fun PersonContent() {
        // Reads the person-mode slots back; a wrong type in any of them throws here.
        val person = state as PersonDetail
        val credits = items as List<*>
        val style = repository as PosterCardStyle
        Column(modifier = Modifier.fillMaxSize()) {
            val isBioExpanded = visible.value
            // The header's bio expansion callback writes straight into visible.
            val onBioExpandedChange: (Boolean) -> Unit = remember(visible) {
                { value -> visible.value = value }
            }
            // With hideActions, the negated value goes to onSelect and visible is left for the
            // caller to change. Otherwise the flag flips locally, for example from false to true.
            val onToggle: () -> Unit = remember(hideActions, visible, onSelect) {
                {
                    if (hideActions) {
                        @Suppress("UNCHECKED_CAST")
                        (onSelect as (Boolean) -> Unit)(!visible.value)
                    } else {
                        visible.value = !visible.value
                    }
                }
            }
            // While credits are hidden, the header takes weight 1 so it fills the remaining column
            // height.
            PersonDetailHeader(
                person,
                hideActions,
                isBioExpanded,
                onBioExpandedChange,
                onToggle,
                if (hideActions) Modifier.weight(1f) else Modifier,
            )

            // Credits appear only when there are some and actions are not hidden. An empty list
            // keeps the section out even when hideActions is false.
            val showCredits = credits.isNotEmpty() && !hideActions
            // Both slides move a quarter of the content height, for example 100 px for a 400 px
            // tall section. They are combined with a fade and a vertical expand or shrink anchored
            // at the top.
            val slideInOffset: (Int) -> Int = remember { { height -> height / 4 } }
            val slideOutOffset: (Int) -> Int = remember { { height -> height / 4 } }
            // Springs of stiffness 400 count as settled once within 1 px on each axis.
            AnimatedVisibility(
                visible = showCredits,
                enter = fadeIn() + expandVertically(expandFrom = Alignment.Top) +
                    slideInVertically(
                        animationSpec = spring(stiffness = 400f, visibilityThreshold = IntOffset(1, 1)),
                        initialOffsetY = slideInOffset,
                    ),
                exit = fadeOut() + shrinkVertically(shrinkTowards = Alignment.Top) +
                    slideOutVertically(
                        animationSpec = spring(stiffness = 400f, visibilityThreshold = IntOffset(1, 1)),
                        targetOffsetY = slideOutOffset,
                    ),
            ) {
                // Focus, expansion state and the remaining callbacks pass through unchanged to the
                // credits section.
                PersonCreditsSection(
                    credits,
                    style,
                    focusRequester,
                    expanded,
                    content,
                    callbacks,
                    onOpen,
                    listState,
                )
            }
        }
    }

    @Composable
    private fun EditorContent() {
        // Casts recover the editor-mode slot contents: onSelect edits the name, onOpen edits the
        // description, and callbacks receives the privacy choice.
        val form = state as LibraryEditorState
        val keyboard = items as SoftwareKeyboardController?
        val capabilities = repository as TrackingCapabilities
        val descriptionFocus = content as FocusRequester
        @Suppress("UNCHECKED_CAST")
        val onPrivacyChange = callbacks as (Any?) -> Unit
        @Suppress("UNCHECKED_CAST")
        val onSave = listState as () -> Unit
        @Suppress("UNCHECKED_CAST")
        val onNameChange = onSelect as (String) -> Unit
        @Suppress("UNCHECKED_CAST")
        val onDescriptionChange = onOpen as (String) -> Unit

        // hideActions disables the fields and the save button rather than removing them.
        val fieldsEnabled = !hideActions

        // Name field: read-only until the user starts editing it.
        val nameFocusHandler: (FocusState) -> Unit = remember {
            { focusState -> if (!focusState.isFocused) visible.value = false }
        }
        // Releasing the center key while the name is read-only starts editing. It clears
        // description editing so that only one field is editable, shows the keyboard and consumes
        // the event. Any other key, or center while already editing, passes through. The focus
        // handler above ends editing once focus leaves the field.
        val nameKeyHandler: (KeyEvent) -> Boolean = remember(keyboard) {
            { event ->
                if (event.type == KeyEventType.KeyUp && event.key == Key.DirectionCenter && !visible.value) {
                    expanded.value = false
                    visible.value = true
                    keyboard?.show()
                    true
                } else {
                    false
                }
            }
        }
        // The IME Done action hides the keyboard and returns the name field to read-only.
        val onNameDone: KeyboardActionScope.() -> Unit = remember(keyboard) {
            {
                keyboard?.hide()
                visible.value = false
            }
        }
        // readOnly follows visible, so the field accepts typing only between the center press and
        // either Done or focus loss. Text direction follows the content, so right-to-left text
        // lays out from the right.
        TextField(
            value = form.name,
            onValueChange = onNameChange,
            modifier = Modifier.fillMaxWidth()
                .focusRequester(focusRequester)
                .onFocusChanged(nameFocusHandler)
                .onPreviewKeyEvent(nameKeyHandler),
            enabled = fieldsEnabled,
            readOnly = !visible.value,
            textStyle = LocalTextStyle.current.copy(textDirection = TextDirection.Content),
            label = ListEditorLabels.Name,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = onNameDone),
            singleLine = true,
            maxLines = 1,
            colors = TextFieldDefaults.colors(
                focusedTextColor = SysalinTheme.colors.textPrimary,
                unfocusedTextColor = SysalinTheme.colors.textPrimary,
                focusedContainerColor = SysalinTheme.colors.backgroundCard,
                unfocusedContainerColor = SysalinTheme.colors.backgroundCard,
                cursorColor = SysalinTheme.colors.focusRing,
                focusedIndicatorColor = SysalinTheme.colors.focusRing,
                unfocusedIndicatorColor = SysalinTheme.colors.border,
                focusedLabelColor = SysalinTheme.colors.textSecondary,
                unfocusedLabelColor = SysalinTheme.colors.textTertiary,
            ),
        )

        // The description field exists only when the tracking capabilities support it; otherwise
        // the form goes straight from the name to the privacy options.
        if (capabilities.supportsDescription) {
            // Leaving the description field ends its editing.
            val descriptionFocusHandler: (FocusState) -> Unit = remember {
                { focusState -> if (!focusState.isFocused) expanded.value = false }
            }
            // Mirror of the name handler: a center key release starts description editing, ends
            // name editing and shows the keyboard.
            val descriptionKeyHandler: (KeyEvent) -> Boolean = remember(keyboard) {
                { event ->
                    if (event.type == KeyEventType.KeyUp && event.key == Key.DirectionCenter && !expanded.value) {
                        visible.value = false
                        expanded.value = true
                        keyboard?.show()
                        true
                    } else {
                        false
                    }
                }
            }
            // Shows three to five lines; readOnly follows expanded, and no Done action is set.
            TextField(
                value = form.description,
                onValueChange = onDescriptionChange,
                modifier = Modifier.fillMaxWidth()
                    .focusRequester(descriptionFocus)
                    .onFocusChanged(descriptionFocusHandler)
                    .onPreviewKeyEvent(descriptionKeyHandler),
                enabled = fieldsEnabled,
                readOnly = !expanded.value,
                textStyle = LocalTextStyle.current.copy(textDirection = TextDirection.Content),
                label = ListEditorLabels.Description,
                singleLine = false,
                maxLines = 5,
                minLines = 3,
                colors = TextFieldDefaults.colors(
                    focusedTextColor = SysalinTheme.colors.textPrimary,
                    unfocusedTextColor = SysalinTheme.colors.textPrimary,
                    focusedContainerColor = SysalinTheme.colors.backgroundCard,
                    unfocusedContainerColor = SysalinTheme.colors.backgroundCard,
                    cursorColor = SysalinTheme.colors.focusRing,
                    focusedIndicatorColor = SysalinTheme.colors.focusRing,
                    unfocusedIndicatorColor = SysalinTheme.colors.border,
                    focusedLabelColor = SysalinTheme.colors.textSecondary,
                    unfocusedLabelColor = SysalinTheme.colors.textTertiary,
                ),
            )
        }

        Text(
            text = stringResource(R.string.library_list_privacy),
            color = SysalinTheme.extendedColors.textSecondary,
            style = MaterialTheme.typography.bodyMedium,
        )

        // The row content is remembered on its inputs, so the lazy row gets the same lambda until
        // capabilities, form, hideActions or the callback change.
        val privacyRowContent: LazyListScope.() -> Unit = remember(capabilities, form, hideActions, onPrivacyChange) {
            { privacyOptions(capabilities, form, hideActions, onPrivacyChange) }
        }
        LazyRow(
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            content = privacyRowContent,
        )

        // Save is disabled rather than removed when hideActions is true, and SaveButtonContent
        // receives the same flag.
        Button(
            onClick = onSave,
            modifier = Modifier.fillMaxWidth(),
            enabled = fieldsEnabled,
            colors = ButtonDefaults.colors(
                containerColor = SysalinTheme.colors.backgroundCard,
                contentColor = SysalinTheme.colors.textPrimary,
            ),
        ) {
            SaveButtonContent(hideActions)
        }
    }
}
