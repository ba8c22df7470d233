package app.util2

import com.sysalin.tv.domain.model.Addon

/**
 * Whether this addon serves [resource] (such as "stream" or "meta") for items of [type] with
 * [id]. The resource's own types and id prefixes apply when it lists them, else the addon-wide
 * ones; no id prefixes at all means every id is served.
 */
fun Addon.supportsResource(resource: String, type: String, id: String): Boolean {
    val entry = resources.firstOrNull { it.name == resource } ?: return false
    val types = entry.types.ifEmpty { rawTypes }
    if (type !in types) return false
    val prefixes = entry.idPrefixes.ifEmpty { idPrefixes }
    return prefixes.isEmpty() || prefixes.any { id.startsWith(it) }
}
