package app.settings

data class Url2(
    val url: String
) : LinkTarget {
    /**
     * Prints as "Url(url=...)" rather than using the class name.
     */
    override fun toString(): String = "Url(url=$url)"
}
