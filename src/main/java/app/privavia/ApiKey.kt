/*
 * Carries a raw key string; its toString omits the value from output.
 */
package app.privavia

data class ApiKey(val value: String) : Credential {
    override fun toString() = "ApiKey()"
}
