package app.sync

import com.sysalin.tv.domain.model.ScraperInfo

class ScraperResolveContinuation(val owner: ScrobbleTracker) {
    var savedE: Any? = null; var savedF: Any? = null; var savedG: Any? = null
    var scrapers: List<ScraperInfo>? = null; var scraper: ScraperInfo? = null
    /**
     * OR-ing in Int.MIN_VALUE sets only the sign bit, so the existing low bits of label survive
     * resumption.
     */
    var label: Int = 0
    // Stores the result and flags the continuation as resumed before re-entering the owner
    operator fun invoke(value: Any?): Any? { savedG = value; label = label or Int.MIN_VALUE; return owner.resolveScraper(null, this) }
}
