package app.sync

/** A contributor of the app's GitHub repository. */
data class GitHubContributor(
    val githubLogin: String,
    val contributions: Int
)
