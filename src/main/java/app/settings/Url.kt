package app.settings

data class Url(
    val url: String
) : LinkTarget {
    /**
     * Prints as "Url(url=...)".
     */
    override fun toString(): String = "Url(url=$url)"
}

/** The link ActionLambda kind 14 opens, under the name it gives it. */
typealias LinkItem = Url
