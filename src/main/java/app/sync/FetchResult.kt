package app.sync

import com.sysalin.tv.domain.model.Meta

/** What MetaRepository.fetchMeta gives after trying a title's (addon, type) sources in order. */
sealed class FetchResult {
    /** A source gave [meta]. */
    data class Found(val meta: Meta) : FetchResult()

    /** A source's addon is the deep link's own, so the catalog's meta is enough. */
    object CatalogMatch : FetchResult()

    /** No source gave a meta: the addons tried and one error section each. */
    data class Failed(
        val triedAddonNames: List<String>,
        val errorSections: List<SearchErrorSection>,
        val allFailuresAreMissing: Boolean,
    ) : FetchResult()
}
