/*
 * Wraps a custom background URL as an ItemKey; two instances are equal and hash alike exactly when
 * their URL strings are equal.
 */
package app.ui.profile

class CustomUrlBackgroundSource(
    val url: String,
) : ItemKey {

    override fun equals(flag: Any?): Boolean {
        if (this === flag) {
            return true
        }
        if (flag !is CustomUrlBackgroundSource) {
            return false
        }
        if (url != flag.url) {
            return false
        }
        return true
    }

    override fun hashCode(): Int = url.hashCode()

    override fun toString(): String = "Custom(url=$url)"
}
