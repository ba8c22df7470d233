/*
 * Shows the sort choices for a TMDB collection as chips and reports the chosen sort value through
 * onSortSelected.
 */
package app.ui.collections

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.TmdbCollectionMediaType
import com.sysalin.tv.domain.model.TmdbCollectionSort

@Composable
 fun SortOptionsComposable(
    showOriginalSort: Boolean,
    showPopularSort: Boolean,
    mediaType: TmdbCollectionMediaType,
    firstAirDateOnly: Boolean,
    selectedSort: String,
    onSortSelected: (String) -> Unit,
) {
    // The order is fixed, giving three to five chips: original and popular appear only when their
    // flags are set, and top rated, most voted and recent always follow.
    val sortOptions = buildList {
        if (showOriginalSort) {
            add(TmdbCollectionSort.ORIGINAL.value to stringResource(R.string.collections_editor_sort_original))
        }
        if (showPopularSort) {
            add(TmdbCollectionSort.POPULAR_DESC.value to stringResource(R.string.tmdb_entity_rail_popular))
        }
        add(TmdbCollectionSort.VOTE_AVERAGE_DESC.value to stringResource(R.string.tmdb_entity_rail_top_rated))
        add(TmdbCollectionSort.VOTE_COUNT_DESC.value to stringResource(R.string.tmdb_entity_rail_most_voted))
        add(
            ((if (mediaType == TmdbCollectionMediaType.TV && !firstAirDateOnly) {
                TmdbCollectionSort.FIRST_AIR_DATE_DESC.value
            } else {
                TmdbCollectionSort.RELEASE_DATE_DESC.value
            })) to stringResource(R.string.tmdb_entity_rail_recent),
        )
    }
    for ((value, label) in sortOptions) {
        // Matching is by value string, so a selectedSort that is not in this list leaves every
        // chip unselected.
        val isSelected = selectedSort == value
        CollectionItemComposables.SelectableChip(label, isSelected, false, { onSortSelected(value) })
    }
}
