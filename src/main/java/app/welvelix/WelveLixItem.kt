/*
 * Holds one provider's library item. playableFiles keeps only playable files, and key joins the
 * provider id, type name and id with colons.
 */
package app.welvelix

data class WelveLixItem(
    val providerId: String,
    val providerName: String,
    val id: String,
    val type: CloudFileType,
    val name: String,
    val status: String?,
    val sizeBytes: Long?,
    val progressFraction: Float?,
    val files: List<WelveLixFile>
) {
    val playableFiles: List<WelveLixFile> get() = files.filter { it.playable }
    val key: String get() = "$providerId:${type.name}:$id"
}
