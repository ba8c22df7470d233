package app.sync

/** A contributor of the app's GitHub repository, with the address of their GitHub profile when the API gives one. */
data class GitHubContributor(
    val githubLogin: String,
    val contributions: Int,
    val profileUrl: String? = null,
)
