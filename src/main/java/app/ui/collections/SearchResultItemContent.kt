package app.ui.collections

import com.sysalin.tv.data.remote.api.TmdbCollectionSearchResult
import com.sysalin.tv.data.remote.api.TmdbCompanySearchResult

/**
 * One row of the TMDB builder's search results (the CollectionsListBuilder lists them under the mode's
 * editor): variant 1 a company of [results], 0 a movie collection; its name (its id where it has none) on a chip,
 * marked while the builder holds that id; a press hands the result to [onSelected]. Taken as a lazy item's content:
 * the item scope, the index, then the composer and its flags.
 */
class SearchResultItemContent(
    val results: List<*>,
    val onSelected: Function1<*, *>,
    val state: CollectionEditorUiState,
    val variant: Int,
) : Function4<Any?, Any?, Any?, Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, index: Any?, composer: Any?, changed: Any?): Any? {
        val result = results[index as Int]
        val (id, name) = when (variant) {
            1 -> (result as TmdbCompanySearchResult).let { it.id to it.name }
            else -> (result as TmdbCollectionSearchResult).let { it.id to it.name }
        }
        CollectionItemComposables.SelectableChip(name?.takeIf { it.isNotBlank() } ?: id.toString(), state.tmdbInput == id.toString(), false) {
            (onSelected as (Any?) -> Any?).invoke(result)
        }
        return Unit
    }
}
