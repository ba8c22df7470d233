package app.metadata

import com.dravonex.tmdb2.enumerations.MediaType
import com.sysalin.tv.data.remote.api.TmdbAggregateCreditsResponse
import com.sysalin.tv.data.remote.api.TmdbApi
import com.sysalin.tv.data.remote.api.TmdbCastMember
import com.sysalin.tv.data.remote.api.TmdbCreditsResponse
import com.sysalin.tv.data.remote.api.TmdbCrewMember
import com.sysalin.tv.data.remote.api.TmdbImage
import com.sysalin.tv.data.remote.api.TmdbImagesResponse
import com.sysalin.tv.data.remote.api.TmdbMovieDetails
import com.sysalin.tv.data.remote.api.TmdbPersonCredit
import com.sysalin.tv.data.remote.api.TmdbPersonCreditsResponse
import com.sysalin.tv.data.remote.api.TmdbPersonResponse
import com.sysalin.tv.data.remote.api.TmdbRecommendationResult
import com.sysalin.tv.data.remote.api.TmdbTvDetails
import com.sysalin.tv.domain.model.ContentType
import com.sysalin.tv.domain.model.MetaCastMember
import com.sysalin.tv.domain.model.MetaCompany
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.domain.model.MetaTrailer
import com.sysalin.tv.domain.model.PersonDetail
import android.util.Log
import app.discover.PersonFallbackTask
import app.subtitle.ProgressOrdering
import app.subtitle.SortComparator
import app.ui.MappingFunction
import app.sync.PersonLoadTask
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Semaphore

/**
 * TMDB metadata for details, discover and the player: a title's texts, artwork, cast, trailers
 * and age rating (fetchEnrichment), its episodes per season, titles like it, and the pages of a
 * company's or network's titles. A TMDB id may come as "123" or "tmdb:123".
 */
class TmdbMetadataService(val api: TmdbApi) {
    /** Where callers run the service's batches. */
    val dispatcher: CoroutineDispatcher = Dispatchers.IO

    private val enrichmentCache = ConcurrentHashMap<String, TmdbEnrichment>()

    /** At most four season requests run at once. */
    private val seasonSemaphore = Semaphore(4)

    /**
     * Details, cast, images, age rating and trailers of a movie (MOVIE) or show (any other type),
     * fetched together and cached per id, type and language; null when TMDB has no details.
     */
    suspend fun fetchEnrichment(tmdbId: String, type: ContentType, language: String): TmdbEnrichment? {
        val id = parseId(tmdbId) ?: return null
        val mediaType = if (type == ContentType.MOVIE) "movie" else "tv"
        val key = "$id:$mediaType:$language"
        enrichmentCache[key]?.let { return it }
        val enrichment = coroutineScope {
            val rating = async { runCatching { TmdbFetchSuspendLambda(0, mediaType, this@TmdbMetadataService, id, language).fetch() as String? }.getOrNull() }
            val credits = async { runCatching { TmdbFetchSuspendLambda(1, mediaType, this@TmdbMetadataService, id, language).fetch() as TmdbCreditsResponse? }.getOrNull() }
            val details = async { TmdbFetchSuspendLambda(2, mediaType, this@TmdbMetadataService, id, language).fetch() }
            val images = async { runCatching { TmdbFetchSuspendLambda(3, mediaType, this@TmdbMetadataService, id, imageLanguages(language)).fetch() as TmdbImagesResponse? }.getOrNull() }
            val videos = async { runCatching { api.getVideos(mediaType, id, TMDB_API_KEY, language).body()?.results }.getOrNull() }
            buildEnrichment(details.await() ?: return@coroutineScope null, images.await(), rating.await(), credits.await(), videos.await().orEmpty(), language)
        } ?: return null
        enrichmentCache[key] = enrichment
        return enrichment
    }

    private fun buildEnrichment(
        details: Any,
        images: TmdbImagesResponse?,
        ageRating: String?,
        credits: TmdbCreditsResponse?,
        videos: List<com.sysalin.tv.data.remote.api.TmdbVideoResult>,
        language: String,
    ): TmdbEnrichment {
        val movie = details as? TmdbMovieDetails
        val tv = details as? TmdbTvDetails
        val backdropPath = images?.backdrops?.let { selectBackdropPath(it, language) } ?: movie?.backdropPath ?: tv?.backdropPath
        val posterPath = images?.posters?.let { selectTextImage(it, language) } ?: movie?.posterPath ?: tv?.posterPath
        val releaseInfo = if (tv != null) {
            extractYear(tv.firstAirDate)?.let { formatYearRange(it, extractYear(tv.lastAirDate), tv.status) }
        } else {
            extractYear(movie?.releaseDate)
        }
        return TmdbEnrichment(
            title = (movie?.title ?: tv?.name)?.takeIf { it.isNotBlank() },
            description = (movie?.overview ?: tv?.overview)?.takeIf { it.isNotBlank() },
            backdrop = imageUrl(backdropPath, "w1280"),
            poster = imageUrl(posterPath, "w780"),
            logo = imageUrl(images?.logos?.let { selectTextImage(it, language) }, "w500"),
            genres = (movie?.genres ?: tv?.genres).orEmpty().mapNotNull { it.name?.takeIf(String::isNotBlank) },
            releaseInfo = releaseInfo,
            rating = (movie?.voteAverage ?: tv?.voteAverage)?.takeIf { it > 0.0 }?.toFloat(),
            ageRating = ageRating,
            runtimeMinutes = (movie?.runtime ?: tv?.episodeRunTime?.firstOrNull())?.takeIf { it > 0 },
            originalLanguage = (movie?.originalLanguage ?: tv?.originalLanguage)?.takeIf { it.isNotBlank() },
            castMembers = credits?.cast.orEmpty().sortedBy { it.order ?: Int.MAX_VALUE }.mapNotNull { member ->
                val name = member.name?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
                MetaCastMember(name, member.character?.takeIf { it.isNotBlank() }, member.id, imageUrl(member.profilePath, "w185"))
            } + crewMembers(tv?.createdBy.orEmpty(), credits?.crew.orEmpty()),
            // YouTube videos with a key (MappingFunction 9), in the trailer order: trailers, teasers,
            // then the rest; within a type the asked language, then English, then official ones, larger, newer.
            trailers = videos.filter { MappingFunction(9).invoke(it) == true }
                .sortedWith(SortComparator(SortComparator(SortComparator(
                    app.content.SortComparator(ProgressOrdering(10), baseLanguage(language), 0), 4), 5), 6))
                .map { MetaTrailer(ytId = it.key, type = it.type, name = it.name, site = it.site, key = it.key, lang = it.iso6391) },
            networks = tv?.networks.orEmpty().mapNotNull(::toCompany),
            productionCompanies = (movie?.productionCompanies ?: tv?.productionCompanies).orEmpty().mapNotNull(::toCompany),
        )
    }

    /**
     * A show's creators ("Creator"), then a movie's directors and writers ("Director", "Writer"; a
     * screenplay counts as writing), each once, with the role as the character: the detail page's
     * cast row opens their pages crew first (ItemActionHandler). Which jobs count is a guess.
     */
    private fun crewMembers(creators: List<TmdbCrewMember>, crew: List<TmdbCrewMember>): List<MetaCastMember> {
        val roles = creators.map { it to "Creator" } + crew.mapNotNull { member ->
            when (member.job) {
                "Director" -> member to "Director"
                "Writer", "Screenplay" -> member to "Writer"
                else -> null
            }
        }
        return roles.mapNotNull { (member, role) ->
            val name = member.name?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
            MetaCastMember(name, role, member.id, imageUrl(member.profilePath, "w185"))
        }.distinctBy { it.tmdbId to it.character }
    }

    /** A network or company with a name, its logo at w300. */
    private fun toCompany(company: com.sysalin.tv.data.remote.api.TmdbCompanySearchResult): MetaCompany? {
        val name = company.name?.takeIf { it.isNotBlank() } ?: return null
        return MetaCompany(company.id, name, imageUrl(company.logoPath, "w300"))
    }

    /** The episodes of [seasons] by (season, episode); a season that fails adds none. */
    suspend fun fetchEpisodeEnrichments(tmdbId: String, seasons: List<Int>, language: String): Map<Pair<Int, Int>, TmdbEpisodeEnrichment> {
        val id = parseId(tmdbId) ?: return emptyMap()
        return coroutineScope {
            seasons.distinct().map { season -> async { fetchSeasonEpisodes(seasonSemaphore, this@TmdbMetadataService, id, season, language) } }
                .awaitAll()
                .fold(emptyMap()) { all, season -> all + season }
        }
    }

    /** The details screen's season load: the episodes of [seasons]. */
    suspend fun fetchSeasons(language: String, tmdbId: String, seasons: List<Int>): Map<Pair<Int, Int>, TmdbEpisodeEnrichment> =
        fetchEpisodeEnrichments(tmdbId, seasons, language)

    /** Titles TMDB recommends for a movie (MOVIE) or show, first page, as landscape-less previews, in the asked language first. */
    suspend fun getRecommendations(tmdbId: String, contentType: ContentType, language: String): List<MetaPreview> {
        val id = parseId(tmdbId) ?: return emptyList()
        val mediaType = if (contentType == ContentType.MOVIE) "movie" else "tv"
        val results = api.getRecommendations(mediaType, id, TMDB_API_KEY, language, 1).body()?.results.orEmpty()
        // The order (app.sync.SortComparator 11, 12, 13): titles in the asked language
        // first, then the most voted, then the best rated.
        val order = app.sync.SortComparator(app.sync.SortComparator(app.sync.SortComparator(baseLanguage(language), 11), 12), 13)
        return results.sortedWith(order).mapNotNull { toPreview(it, mediaType) }
    }

    /** The player's "more like this": recommendations for an addon type ("movie", else a show). */
    suspend fun fetchMoreLikeThis(tmdbId: String, contentType: String, language: String): List<MetaPreview> =
        getRecommendations(tmdbId, if (contentType == "movie") ContentType.MOVIE else ContentType.SERIES, language)

    /**
     * One page of a company's or network's movies or shows in [source]'s order; more follow while
     * the page is below TMDB's page count.
     */
    suspend fun fetchEntityRailPage(
        entityKind: EntityKind,
        entityId: Int,
        category: CatalogCategory,
        source: CatalogSource,
        language: String,
        page: Int,
    ): TmdbEntityRailPageResult {
        val sortBy = when (source) {
            CatalogSource.POPULAR -> "popularity.desc"
            CatalogSource.TOP_RATED -> "vote_average.desc"
            CatalogSource.MOST_VOTED -> "vote_count.desc"
            CatalogSource.RECENT -> if (category == CatalogCategory.TV) "first_air_date.desc" else "primary_release_date.desc"
        }
        val response = api.discover(
            mediaType = category.id,
            apiKey = TMDB_API_KEY,
            language = language,
            sortBy = sortBy,
            page = page,
            withCompanies = entityId.toString().takeIf { entityKind == EntityKind.COMPANY },
            withNetworks = entityId.toString().takeIf { entityKind == EntityKind.NETWORK },
            // Top rated counts only titles with enough votes to mean something.
            minVotes = 200.takeIf { source == CatalogSource.TOP_RATED },
        )
        if (!response.isSuccessful) error("TMDB discover failed: ${response.code()}")
        val body = response.body()
        val items = body?.results.orEmpty().mapNotNull { toPreview(it, category.id) }
        return TmdbEntityRailPageResult(items, page < (body?.totalPages ?: 0))
    }

    /**
     * A person's page in [requestedLanguage]: details and credits, with English filling a missing
     * biography or untranslated names and titles. [preferCrew] null picks cast or crew first from
     * the person's department. Null when the person is unknown or the request fails.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun getPersonDetail(tmdbId: Int, requestedLanguage: String, preferCrew: Boolean?): PersonDetail? {
        val service = this
        val cache = service.personCache
        val language = service.normalizeLanguage(requestedLanguage)
        val mode = preferCrew?.toString() ?: "auto"
        val cacheKey = "$tmdbId:$mode:$language"
        // Cached hits return before any network work. The key combines id, mode and normalized
        // language. For example, id 287 with preferCrew null in "fr" gives "287:auto:fr", and
        // preferCrew true gives "287:true:fr".
        cache[cacheKey]?.let { return it }

        return try {
            val (person, credits) = coroutineScope {
                PersonLoadTask(tmdbId, language, service).invoke(this)
            }
            if (person == null) return null

            val isCjk = language.startsWith("ja") || language.startsWith("ko") || language.startsWith("zh")
            val personName = person.name
            val originalName = person.originalName
            // A detail fallback is fetched only for non-English requests. It is needed when the
            // biography is blank, or for non-CJK languages when the name and original name (if
            // any) are both Latin script.
            val needsDetailFallback = language != "en" && (
                person.biography.isNullOrBlank() ||
                    !isCjk && personName != null && TmdbPersonLocalization.isLatinScript(personName) &&
                    (originalName == null || TmdbPersonLocalization.isLatinScript(originalName))
                )
            // Titles are checked for translation gaps only in non-English, non-CJK languages.
            val needsCreditsFallback = language != "en" && !isCjk &&
                TmdbPersonLocalization.hasUntranslatedTitles(credits)

            val fallback: Pair<TmdbPersonResponse?, TmdbPersonCreditsResponse?> =
                if (!needsDetailFallback && !needsCreditsFallback) {
                    // When no fallback is needed, this skips the extra requests entirely.
                    Pair(null, null)
                } else {
                    coroutineScope {
                        PersonFallbackTask(needsDetailFallback, service, tmdbId, needsCreditsFallback).invoke(this)
                    }
                }
            val fallbackPerson = fallback.first
            val localizedTitles = TmdbPersonLocalization.buildTitleMap(fallback.second)

            // The localized biography wins if present, and English never uses the fallback. A
            // blank result becomes null.
            val biography = (
                if (!person.biography.isNullOrBlank() || language == "en") person.biography
                else fallbackPerson?.biography
                )?.takeIf { it.isNotBlank() }
            val displayName = TmdbPersonLocalization.resolveDisplayName(
                person.name,
                person.originalName,
                fallbackPerson?.name,
                language
            ) ?: "Unknown"

            // An explicit preferCrew always wins. Otherwise crew comes first only for a non-blank
            // department other than "acting" or "actors", and a null department means cast first.
            val showCrewFirst = preferCrew ?: person.knownForDepartment?.trim()?.lowercase(Locale.ROOT).let { department ->
                department != null && department.isNotBlank() && department != "acting" && department != "actors"
            }

            val castKnownFor = service.castKnownFor(credits?.cast.orEmpty(), language, localizedTitles)
            val crewKnownFor = service.crewKnownFor(credits?.crew.orEmpty(), language, localizedTitles)
            // && binds tighter than ||. Crew is chosen when crew-first with non-empty crew, or
            // when cast is empty. Cast-first with empty cast therefore falls back to crew.
            val knownFor = if (showCrewFirst && crewKnownFor.isNotEmpty() || castKnownFor.isEmpty()) crewKnownFor else castKnownFor

            val castFilmography = service.castFilmography(credits?.cast.orEmpty(), language, localizedTitles)
            val crewFilmography = service.crewFilmography(credits?.crew.orEmpty(), language, localizedTitles)
            val filmography =
                if (showCrewFirst && crewFilmography.isNotEmpty() || castFilmography.isEmpty()) crewFilmography else castFilmography

            val detail = PersonDetail(
                person.id,
                displayName,
                biography,
                person.birthday?.takeIf { it.isNotBlank() },
                person.deathday?.takeIf { it.isNotBlank() },
                person.placeOfBirth?.takeIf { it.isNotBlank() },
                TmdbMetadataService.imageUrl(person.profilePath, "w500"),
                person.knownForDepartment?.takeIf { it.isNotBlank() },
                knownFor,
                filmography
            )
            // Only successful results are cached. A missing person or an exception returns null
            // uncached, so the next call retries.
            cache[cacheKey] = detail
            detail
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.e("TmdbMetadataService", "Failed to fetch person detail: ${e.message}", e)
            null
        }
    }

    /** Person pages already built, keyed "<id>:<preferCrew or auto>:<language>". */
    val personCache = ConcurrentHashMap<String, PersonDetail>()

    /** TMDB's form of a language tag: "fr", "pt-BR"; English and a blank tag give "en". */
    fun normalizeLanguage(language: String): String {
        val parts = language.trim().replace('_', '-').split('-').filter { it.isNotBlank() }
        val base = parts.firstOrNull()?.lowercase() ?: return "en"
        if (base == "en" || parts.size < 2) return base
        return "$base-${parts[1].uppercase()}"
    }

    /** The cast roles' titles the person is best known for, most voted first. */
    fun castKnownFor(cast: List<TmdbPersonCredit>, language: String, localizedTitles: Map<String, String>): List<MetaPreview> =
        knownFor(cast, localizedTitles)

    /** The crew jobs' titles the person is best known for, most voted first. */
    fun crewKnownFor(crew: List<TmdbPersonCredit>, language: String, localizedTitles: Map<String, String>): List<MetaPreview> =
        knownFor(crew, localizedTitles)

    /** Every title the person played in, newest first, undated last. */
    fun castFilmography(cast: List<TmdbPersonCredit>, language: String, localizedTitles: Map<String, String>): List<MetaPreview> =
        filmography(cast, localizedTitles)

    /** Every title the person worked on in the crew, newest first, undated last. */
    fun crewFilmography(crew: List<TmdbPersonCredit>, language: String, localizedTitles: Map<String, String>): List<MetaPreview> =
        filmography(crew, localizedTitles)

    private fun knownFor(credits: List<TmdbPersonCredit>, localizedTitles: Map<String, String>): List<MetaPreview> =
        credits.distinctBy { "${it.mediaType}:${it.id}" }
            .sortedWith(compareByDescending<TmdbPersonCredit> { it.voteCount ?: 0 }.thenByDescending { it.popularity ?: 0.0 })
            .mapNotNull { toPreview(it, localizedTitles) }
            .take(KNOWN_FOR_LIMIT)

    private fun filmography(credits: List<TmdbPersonCredit>, localizedTitles: Map<String, String>): List<MetaPreview> =
        credits.distinctBy { "${it.mediaType}:${it.id}" }
            .sortedWith(compareByDescending(nullsFirst<String>()) { creditDate(it) })
            .mapNotNull { toPreview(it, localizedTitles) }

    private fun creditDate(credit: TmdbPersonCredit): String? =
        (if (credit.mediaType == "tv") credit.firstAirDate else credit.releaseDate)?.takeIf { it.isNotBlank() }

    /** A credit as a preview, its title from [localizedTitles] when TMDB left it untranslated. */
    private fun toPreview(credit: TmdbPersonCredit, localizedTitles: Map<String, String>): MetaPreview? {
        val mediaType = if (credit.mediaType == "tv") "tv" else "movie"
        val title = (if (TmdbPersonLocalization.isUntranslated(credit)) localizedTitles["$mediaType:${credit.id}"] else null)
            ?: listOf(credit.title, credit.name, credit.originalTitle, credit.originalName).firstOrNull { !it.isNullOrBlank() }
            ?: return null
        return MetaPreview(
            id = "tmdb:${credit.id}",
            type = if (mediaType == "tv") ContentType.SERIES else ContentType.MOVIE,
            name = title,
            poster = imageUrl(credit.posterPath, "w500"),
            background = imageUrl(credit.backdropPath, "w1280"),
            description = credit.overview?.takeIf { it.isNotBlank() },
            releaseInfo = extractYear(creditDate(credit)),
            imdbRating = credit.voteAverage?.takeIf { it > 0.0 }?.toFloat(),
            tmdbId = credit.id.toString(),
        )
    }

    /** A list title as a preview; null when it has no title in any form. */
    private fun toPreview(result: TmdbRecommendationResult, fallbackMediaType: String): MetaPreview? {
        val mediaType = MediaType.get(result.mediaType)?.takeIf { it != MediaType.PERSON }?.toString() ?: fallbackMediaType
        val name = listOf(result.title, result.name, result.originalTitle, result.originalName)
            .firstOrNull { !it.isNullOrBlank() } ?: return null
        return MetaPreview(
            id = "tmdb:${result.id}",
            type = if (mediaType == "tv") ContentType.SERIES else ContentType.MOVIE,
            name = name,
            poster = imageUrl(result.posterPath, "w500"),
            background = imageUrl(result.backdropPath, "w1280"),
            description = result.overview?.takeIf { it.isNotBlank() },
            releaseInfo = extractYear(if (mediaType == "tv") result.firstAirDate else result.releaseDate),
            imdbRating = result.voteAverage?.takeIf { it > 0.0 }?.toFloat(),
            tmdbId = result.id.toString(),
        )
    }

    /** The best backdrop: one without text first, then one in [language], each by votes. */
    fun selectBackdropPath(backdrops: List<TmdbImage>, language: String): String? {
        val lang = baseLanguage(language)
        return backdrops.filter { !it.filePath.isNullOrBlank() }
            .sortedWith(compareBy<TmdbImage> { if (it.iso6391 == null) 0 else if (it.iso6391 == lang) 1 else 2 }.thenByDescending { it.voteAverage ?: 0.0 })
            .firstOrNull()?.filePath
    }

    /** The best poster or logo: one in [language] first, then English, then one without text. */
    private fun selectTextImage(images: List<TmdbImage>, language: String): String? {
        val lang = baseLanguage(language)
        return images.filter { !it.filePath.isNullOrBlank() }
            .sortedWith(compareBy<TmdbImage> { if (it.iso6391 == lang) 0 else if (it.iso6391 == "en") 1 else if (it.iso6391 == null) 2 else 3 }.thenByDescending { it.voteAverage ?: 0.0 })
            .firstOrNull()?.filePath
    }

    fun buildImageUrl(path: String?, size: String): String? = imageUrl(path, size)

    /** The four-digit year a date ("2014-11-05") starts with, or null. */
    fun extractYear(date: String?): String? = date?.trim()?.take(4)?.takeIf { it.length == 4 && it.all(Char::isDigit) }

    /** "2014–2019" for an ended show, "2014–" for a running one, "2014" when it ended that year. */
    fun formatYearRange(firstYear: String, lastYear: String?, status: String?): String {
        val ended = status == "Ended" || status == "Canceled"
        return when {
            !ended -> "$firstYear–"
            lastYear == null || lastYear == firstYear -> firstYear
            else -> "$firstYear–$lastYear"
        }
    }

    private fun parseId(tmdbId: String): Int? = tmdbId.trim().removePrefix("tmdb:").toIntOrNull()

    private fun baseLanguage(language: String): String = language.trim().split('-', '_').first().lowercase()

    /** The images call's languages: the asked one, English, and images without text. */
    private fun imageLanguages(language: String): String = listOf(baseLanguage(language), "en", "null").distinct().joinToString(",")

    companion object {
        const val TMDB_API_KEY = "YOUR_TMDB_API_KEY"

        /** How many titles the person page lists under "known for". */
        const val KNOWN_FOR_LIMIT = 20

        /** TMDB's image URL of [path] at [size] ("w500", "original"); null for a missing path. */
        @JvmStatic
        fun imageUrl(path: String?, size: String): String? =
            path?.takeIf { it.isNotBlank() }?.let { "https://image.tmdb.org/t/p/$size$it" }

        /**
         * A show's cast over all seasons in the movie credits' shape: each person's roles joined
         * with " / ", most episodes first.
         */
        @JvmStatic
        fun mapAggregateCredits(service: TmdbMetadataService, credits: TmdbAggregateCreditsResponse): TmdbCreditsResponse =
            TmdbCreditsResponse(
                cast = credits.cast.orEmpty().map { member ->
                    TmdbCastMember(
                        id = member.id,
                        name = member.name,
                        character = member.roles.orEmpty().sortedByDescending { it.episodeCount ?: 0 }
                            .mapNotNull { it.character?.takeIf(String::isNotBlank) }.joinToString(" / ").ifBlank { null },
                        order = member.order,
                        profilePath = member.profilePath,
                    )
                },
            )
    }
}
