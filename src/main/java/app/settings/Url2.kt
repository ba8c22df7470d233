package app.settings

data class Url2(
    val url: String
) : LinkTarget {
    /**
     * Prints as "Url(url=...)" rather than using the class name.
     */
    override fun toString(): String = "Url(url=$url)"
}

/** The link ActionLambda kind 14 opens, under the name it gives it. */
typealias LinkItem = Url2
