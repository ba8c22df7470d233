/*
 * Builds a cold flow of stream results for one piece of content, each time invoke is called. It
 * derives three inputs from the captured flags and settings. The remote source list is empty when
 * localOnly is set. The filter flag records whether scraping is on and some scraper supports the
 * content type. The provider sources are empty when skipRemote is set. These inputs and the
 * request fields go to a StreamFetcher wrapped by FlowKt.flow. The provider lookup runs during
 * invoke, while the fetcher's work waits until the returned flow is collected.
 */
package app.sync;

import com.sysalin.tv.domain.model.BellebexSettings;
import com.sysalin.tv.domain.model.ScraperInfo;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.flow.FlowKt;

public final class StreamQuery implements Function0 {

    public final StreamRepository repository;
    public final String contentType;
    public final String contentId;
    public final Integer season;
    public final Integer episode;
    public final boolean localOnly;
    public final PlaybackContext streamSettings;
    public final boolean skipRemote;
    public final boolean preferCached;
    public final String profile;
    public final boolean includeExtras;

    public StreamQuery(StreamRepository repository, String contentType, String contentId, Integer season, Integer episode, boolean localOnly, PlaybackContext streamSettings, boolean skipRemote, boolean preferCached, String profile, boolean includeExtras) {
        this.repository = repository;
        this.contentType = contentType;
        this.contentId = contentId;
        this.season = season;
        this.episode = episode;
        this.localOnly = localOnly;
        this.streamSettings = streamSettings;
        this.skipRemote = skipRemote;
        this.preferCached = preferCached;
        this.profile = profile;
        this.includeExtras = includeExtras;
    }

    @Override
    public final Object invoke() {
        // localOnly replaces the remote sources with an empty list, so getRemoteSources is read
        // only when it is needed.
        List raw = localOnly ? CollectionsKt.emptyList() : streamSettings.getRemoteSources();
        BellebexSettings bellebexSettings = streamSettings.getBellebexSettings();
        PlaybackContext streamSettings = this.streamSettings;
        String type = contentType;
        // true only when scraping is enabled and at least one scraper supports the content type
        boolean filter;
        // localOnly turns the filter off before scraping settings are consulted at all.
        if (localOnly) {
            filter = false;
        } else if (!streamSettings.isScrapingEnabled()) {
            filter = false;
        } else {
            Iterable enabledScrapers = (Iterable) streamSettings.getScrapers();
            Iterable scrapers = enabledScrapers;
            // An empty Collection skips iteration entirely; any other Iterable, including one that
            // is not a Collection, is scanned until the first scraper whose supportsType accepts
            // the type.
            boolean any = scrapers instanceof Collection && ((Collection) scrapers).isEmpty();
            filter = false;
            if (!any) {
                Iterator<ScraperInfo> it = ((Iterable<ScraperInfo>) scrapers).iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    } else if (it.next().supportsType(type)) {
                        filter = true;
                        break;
                    }
                }
            }
        }
        StreamRepository streamRepository = this.repository;
        List sources;
        // skipRemote skips the source provider call entirely; otherwise season and episode pass
        // through as boxed Integers and may be null.
        if (skipRemote) {
            sources = (List) CollectionsKt.emptyList();
        } else {
            String str = contentId;
            sources = streamRepository.sourceProvider.sourcesFor(type, str, season, episode, preferCached);
        }
        // flow() is cold, so StreamFetcher's block runs once per collection; skipRemote is also
        // passed along with the lists computed above.
        return FlowKt.flow(
                new StreamFetcher(
                        skipRemote, raw, sources, streamRepository, contentType, contentId, bellebexSettings, filter, season, episode, profile, includeExtras, null
                ));
    }
}
