package app.sync5

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer

/**
 * ServerConnectionSerializer mirrors this field order and these defaults, so change both together.
 */
@Serializable(with = ServerConnectionSerializer::class)
data class ServerConnection(
    val id: String,
    val providerId: String,
    val name: String,
    val address: String,
    val remoteServerId: String,
    val remoteUserId: String,
    val userName: String,
    val credentialRef: String,
    val libraries: List<ServerLibrary> = emptyList(),
    val enabled: Boolean = true,
    val useCatalogMetadata: Boolean = false,
    val importWatchState: Boolean = false,
) {
    /** The key its token is stored under: [credentialRef]. */
    val serverKey: String get() = credentialRef

    /** The address its sign-in goes to (app.dispatch.ActionLambda 17): [address]. */
    val baseUrl: String get() = address

    /**
     * Only selected libraries, copied into a new list on each read.
     */
    val enabledLibraries: ArrayList<ServerLibrary> get() = ArrayList(libraries.filter { it.selected })

    /**
     * Kind matching runs only on libraries already selected.
     */
    fun getEnabledLibrariesOfKind(kind: ServerMediaKind): ArrayList<ServerLibrary> =
        ArrayList(enabledLibraries.filter { it.accepts(kind) })

    /**
     * Array positions follow descriptor element indices. PUBLICATION may build the serializer
     * twice under contention, but every reader sees one value.
     */
    companion object {
        // Serializers of the fields, indexed by element position; only the libraries list needs one
        val lazySerializers: Array<Lazy<KSerializer<*>>?> = arrayOf(
            null, null, null, null, null, null, null, null,
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(ServerLibrary.serializer()) }, null, null, null,
        )
    }
}
