package app.ixrivo

/**
 * The Ixrivo user in a settings response; an empty JSON object decodes to a user with a null name.
 */
@kotlinx.serialization.Serializable(with = IxrivoUserSerializer::class)
data class IxrivoUser(
    val name: String? = null
)
