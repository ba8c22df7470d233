package com.sysalin.tv.data.remote.supabase

import android.content.Context
import com.sysalin.tv.data.local.MemberCatalogStorage
import com.sysalin.tv.domain.model.ServerConfiguration
import com.sysalin.tv.domain.model.UserProfile
import io.github.jan.supabase.postgrest.Postgrest
import io.github.jan.supabase.storage.Storage
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

/**
 * Profile avatars: the server's avatar catalog (table "avatar_catalog", kept in
 * [MemberCatalogStorage] for offline starts), and the image URL of an avatar id, from the catalog
 * when it lists the id, else from the server's avatar images (the image proxy when configured, the
 * storage bucket "avatars" otherwise).
 */
class AvatarRepository(
    private val postgrest: Postgrest,
    private val storage: Storage,
    private val serverConfiguration: ServerConfiguration,
    private val memberCatalogStorage: MemberCatalogStorage,
    private val context: Context,
) {
    private val json = Json(builderAction = CatalogJsonConfigurer(0) as JsonBuilder.() -> Unit)

    /** The server's avatar catalog, or the stored copy when the server can't be reached. */
    suspend fun loadCatalog(): List<AvatarCatalogItem> {
        val fetched = runCatching { postgrest.from(TABLE).select().data }
            .onSuccess { memberCatalogStorage.write(TABLE, it) }
            .getOrElse { memberCatalogStorage.read(TABLE) }
        return fetched?.let { runCatching { json.decodeFromString(ListSerializer(AvatarCatalogItem.serializer()), it) }.getOrNull() }.orEmpty()
    }

    fun getAvatarImageUrl(avatarId: String, catalog: List<AvatarCatalogItem>): String? =
        catalog.firstOrNull { it.id == avatarId }?.imageUrl ?: serverImageUrl(avatarId)

    /** A URL others can load: the uploaded avatar when the profile has one, else its catalog avatar. */
    fun shareableImageUrl(profile: UserProfile): String? =
        profile.avatarUrl?.takeIf { it.isNotBlank() } ?: profile.avatarId?.takeIf { it.isNotBlank() }?.let(::serverImageUrl)

    private fun serverImageUrl(avatarId: String): String? {
        val path = "$avatarId.png"
        val proxy = serverConfiguration.imageProxyBaseUrl?.trimEnd('/')
        if (proxy != null) return "$proxy/$path"
        return runCatching { storage.from(AVATAR_BUCKET).publicUrl(path) }.getOrNull()
    }

    companion object {
        const val AVATAR_BUCKET = "avatars"
        const val TABLE = "avatar_catalog"

        /** Catalog JSON may carry fields this app version doesn't know. */
        @JvmStatic
        fun configure(config: JsonBuilder) {
            config.ignoreUnknownKeys = true
            config.explicitNulls = false
        }
    }
}
