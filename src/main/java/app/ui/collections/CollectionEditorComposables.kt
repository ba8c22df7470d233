package app.ui.collections

import androidx.compose.runtime.Composer
import app.sync4.ComposableBlockDispatcher
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.TmdbCollectionSource
import com.sysalin.tv.domain.model.TmdbCollectionSourceType

/**
 * What a folder source row (CollectionSourceRow) draws in its buttons, the blocks: the choose-genre
 * label, the edit icon (a TMDB and a Trakt source alike) and the remove icon; and a TMDB source's summary line.
 */
object CollectionEditorComposables {
    @JvmField val genreButtonContent = ComposableBlockDispatcher(22)
    @JvmField val tmdbButtonContent = ComposableBlockDispatcher(24)
    @JvmField val traktButtonContent = ComposableBlockDispatcher(24)
    @JvmField val removeButtonContent = ComposableBlockDispatcher(25)

    /** The builder mode that makes [source]: a company, network, list, collection, person, director or a discover query. */
    @JvmStatic
    fun tmdbSourceSummary(source: TmdbCollectionSource, composer: Composer): String = a.a_2.T(
        when (source.sourceType) {
            TmdbCollectionSourceType.COMPANY -> R.string.collections_editor_tmdb_mode_production
            TmdbCollectionSourceType.NETWORK -> R.string.collections_editor_tmdb_mode_network
            TmdbCollectionSourceType.LIST -> R.string.collections_editor_tmdb_mode_public_list
            TmdbCollectionSourceType.COLLECTION -> R.string.collections_editor_tmdb_collection
            TmdbCollectionSourceType.PERSON -> R.string.collections_editor_tmdb_mode_person
            TmdbCollectionSourceType.DIRECTOR -> R.string.collections_editor_tmdb_mode_director
            TmdbCollectionSourceType.DISCOVER, TmdbCollectionSourceType.KEYWORD -> R.string.collections_editor_tmdb_mode_custom
        },
        composer,
    )
}
