package app.sync

/** A sponsor listed by the backend's api/sponsors. */
data class GithubSponsor(
    val id: String,
    val name: String
)
