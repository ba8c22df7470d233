package app.sync

import com.sysalin.tv.data.remote.api.SponsorsApi

/**
 * The sponsors the backend lists. The last list is kept with the [language] it was loaded for and
 * served again unless a refresh is forced or the language changed.
 */
class SponsorsRepository(private val api: SponsorsApi) {
    private var cached: Pair<String, List<GithubSponsor>>? = null

    suspend fun fetch(forceRefresh: Boolean, language: String): List<GithubSponsor> {
        cached?.takeIf { !forceRefresh && it.first == language }?.let { return it.second }
        val response = api.getSponsors()
        if (!response.isSuccessful) error("Sponsors API error: ${response.code()}")
        // A sponsor needs a name; without an id the name stands for it.
        val sponsors = response.body()?.sponsors.orEmpty().mapNotNull { dto ->
            val name = dto.name?.trim()?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
            GithubSponsor(dto.id?.takeIf { it.isNotBlank() } ?: name, name)
        }
        cached = language to sponsors
        return sponsors
    }
}
