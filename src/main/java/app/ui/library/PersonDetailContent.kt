package app.ui.library

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import app.di.PreviewFilterLambda
import app.library.LibraryMetaSyncer
import app.library2.LibraryEditorState
import app.player.SwitchLambda3
import app.sync.WatchProgressRepository2
import app.tracking.TrackingCapabilities
import app.ui.theme.SysalinTheme
import app.ui2.PosterCardStyle
import coil3.compose.AsyncImage
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.LibraryListPrivacy
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.domain.model.PersonDetail

/** Lines of biography shown while it is collapsed. */
private const val COLLAPSED_BIOGRAPHY_CHARS = 280

/**
 * A person's page body: the header, then the titles they are known for as poster cards
 * ([content], the card slot, goes on to PersonCreditsSection). [posterOptions] opens a card's poster
 * options on long press, [onOpen] opens its details; [cornerRadius] is the cards' corner in dp.
 * [hideActions] hands the biography toggle to [onSelect] and hides the titles.
 */
@Composable
fun PersonDetailContent(
    person: PersonDetail,
    hideActions: Boolean,
    onSelect: (Boolean) -> Unit,
    content: Function3<*, *, *, *>,
    posterOptions: LibraryMetaSyncer,
    cornerRadius: Int,
    onOpen: (MetaPreview) -> Unit,
) {
    val bioExpanded = remember(person.id) { mutableStateOf(false) }
    val creditsFocused = remember(person.id) { mutableStateOf(false) }
    val focusRequester = remember { FocusRequester() }
    val listState = rememberLazyListState()
    val style = PosterCardStyle(126f, 189f, cornerRadius.toFloat(), 2f, 1.05f)
    // Moving focus down to the titles folds the biography back.
    LaunchedEffect(creditsFocused.value) { if (creditsFocused.value) bioExpanded.value = false }
    PersonDetailContentLambda(
        person, hideActions, bioExpanded, onSelect, person.knownFor.ifEmpty { person.filmography }, style, focusRequester,
        creditsFocused, content, posterOptions, onOpen, listState,
    ).Content()
}

/**
 * Photo, name, department, dates and birthplace, and the biography: cut short until expanded;
 * selecting it calls [onToggle].
 */
@Composable
internal fun PersonDetailHeader(
    person: PersonDetail,
    hideActions: Boolean,
    isBioExpanded: Boolean,
    onBioExpandedChange: (Boolean) -> Unit,
    onToggle: () -> Unit,
    modifier: Modifier,
) {
    Row(modifier = modifier, horizontalArrangement = Arrangement.spacedBy(24.dp)) {
        AsyncImage(model = person.profilePhoto, contentDescription = person.name, modifier = Modifier.size(160.dp, 240.dp))
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(text = person.name, color = SysalinTheme.colors.textPrimary, fontSize = 30.sp)
            val facts = listOfNotNull(person.knownForDepartment, person.birthday, person.deathday?.let { "– $it" }, person.placeOfBirth)
            if (facts.isNotEmpty()) Text(text = facts.joinToString("  "), color = SysalinTheme.colors.textSecondary, fontSize = 16.sp)
            val biography = person.biography ?: return@Column
            val shown = if (isBioExpanded || hideActions || biography.length <= COLLAPSED_BIOGRAPHY_CHARS) biography
            else biography.take(COLLAPSED_BIOGRAPHY_CHARS).trimEnd() + "…"
            Text(
                text = shown,
                color = SysalinTheme.colors.textPrimary,
                fontSize = 16.sp,
                modifier = Modifier.clickable(onClick = onToggle),
            )
        }
    }
}

/**
 * The row of titles, each a poster card (CatalogRowLambda's MetaPreviewItemLambda); the first takes
 * [focusRequester]. Selecting a card opens it through [onOpen], a long press its poster options
 * ([callbacks], the LibraryMetaSyncer). A card is marked while its title is watched: a series or
 * show by the watched series, any other title by the finished movies, as the syncer's holders
 * give them. [expanded] follows whether the row holds focus. [content], the root's card slot, is
 * not drawn here: the posters show the titles.
 */
@Composable
internal fun PersonCreditsSection(
    credits: List<*>,
    style: PosterCardStyle,
    focusRequester: FocusRequester,
    expanded: MutableState<Boolean>,
    content: Any?,
    callbacks: Any?,
    onOpen: Function1<*, *>,
    listState: Any?,
) {
    @Suppress("UNCHECKED_CAST")
    val open = onOpen as (MetaPreview) -> Unit
    val posterOptions = callbacks as LibraryMetaSyncer
    val watchedSeries = posterOptions.watchedSeriesStateHolder.watchedSeries.collectAsState()
    val watchedMovies = remember(posterOptions) { (posterOptions.watchProgressRepository as WatchProgressRepository2).observeSet() }
        .collectAsState(emptySet())
    val pending = remember { mutableStateOf(false) }
    val menuState = remember { mutableStateOf(false) }
    @Suppress("UNCHECKED_CAST")
    val marked: (MetaPreview) -> Boolean = { item ->
        PreviewFilterLambda(watchedSeries as androidx.compose.runtime.State<Any?>, watchedMovies as androidx.compose.runtime.State<Any?>, 2)(item) as Boolean
    }
    @Suppress("UNCHECKED_CAST")
    val previews = credits as List<MetaPreview>
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text(text = stringResource(R.string.person_known_for), color = SysalinTheme.colors.textSecondary, fontSize = 18.sp)
        LazyRow(
            modifier = Modifier.onFocusChanged { expanded.value = it.hasFocus },
            state = listState as LazyListState,
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            content = CatalogRowLambda(
                previews, null, focusRequester, focusRequester, marked, pending, open, style,
                { item -> posterOptions.selectItem(item, item.apiType) }, 0, {}, menuState,
            ),
        )
    }
}

/** The list editor's privacy choices, one item each ([SwitchLambda3]'s privacy row). */
internal fun LazyListScope.privacyOptions(
    capabilities: TrackingCapabilities,
    form: LibraryEditorState,
    hideActions: Boolean,
    onPrivacyChange: (Any?) -> Unit,
) {
    @Suppress("UNCHECKED_CAST")
    SwitchLambda3(capabilities, form, hideActions, onPrivacyChange as (LibraryListPrivacy) -> Unit).invoke(this)
}

/** The list editor's save label; while an operation runs it shows the loading text instead. */
@Composable
internal fun SaveButtonContent(hideActions: Boolean) {
    Text(text = stringResource(if (hideActions) R.string.detail_loading else R.string.action_save))
}
