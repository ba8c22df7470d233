package app.sync

import com.sysalin.tv.data.remote.api.GitHubReleaseApi

/**
 * The contributors of the repository the app's releases come from. The last list is kept with the
 * [language] it was loaded for and served again unless a refresh is forced or the language changed.
 */
class ContributorsRepository(private val api: GitHubReleaseApi) {
    private var cached: Pair<String, List<GitHubContributor>>? = null

    suspend fun fetch(forceRefresh: Boolean, language: String): List<GitHubContributor> {
        cached?.takeIf { !forceRefresh && it.first == language }?.let { return it.second }
        val response = api.getContributors("ExampleOrg", "ExampleApp")
        if (!response.isSuccessful) error("GitHub API error: ${response.code()}")
        // Entries without a login are dropped.
        val contributors = response.body().orEmpty().mapNotNull { dto ->
            dto.login?.takeIf { it.isNotBlank() }?.let { GitHubContributor(it, dto.contributions ?: 0, dto.htmlUrl) }
        }
        cached = language to contributors
        return contributors
    }
}
