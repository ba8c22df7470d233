package app.util2

import app.settings.AmbientCatalog
import com.sysalin.tv.domain.model.Addon

/** Helpers over the installed addons that the settings screens list. */
object AppUtils {
    /**
     * One row for each catalog of [addons] that loads without a required extra other than a
     * genre, keyed "addonId:type:catalogId" as the catalog screens key it; a repeated key shows once.
     */
    fun flattenCatalogRows(addons: List<Addon>): List<AmbientCatalog> = addons.flatMap { addon ->
        addon.catalogs
            .filter { catalog -> catalog.extraRequired.all { it == "genre" } }
            .map { catalog -> AmbientCatalog("${addon.id}:${catalog.apiType}:${catalog.id}", catalog.name, addon.displayName) }
    }.distinctBy { it.key }

    /**
     * When a Retry-After header lets a request go again, as epoch millis: [value] is a number of
     * seconds from [now] or an HTTP date; null for anything else.
     */
    fun parseRetryAfterMillis(now: Long, value: String): Long? {
        value.trim().toLongOrNull()?.let { seconds -> return if (seconds < 0) null else now + seconds.coerceAtMost(Long.MAX_VALUE / 2000) * 1000 }
        return runCatching { java.time.ZonedDateTime.parse(value.trim(), java.time.format.DateTimeFormatter.RFC_1123_DATE_TIME).toInstant().toEpochMilli() }.getOrNull()
    }

    private val bellebex = androidx.compose.ui.graphics.vector.ImageVector("bellebex")

    /** The debrid services' icon on the settings' integration hub. */
    fun bellebexIcon(): androidx.compose.ui.graphics.vector.ImageVector = bellebex

    private val arrowUpward = androidx.compose.ui.graphics.vector.ImageVector("arrow_upward")

    /** The move-up arrow of the addon manager's rows. */
    fun arrowUpwardIcon(): androidx.compose.ui.graphics.vector.ImageVector = arrowUpward

    /** The close cross (the name in the update dialogs for AppUtils2's). */
    fun closeIcon(): androidx.compose.ui.graphics.vector.ImageVector = AppUtils2.closeIcon()
}
