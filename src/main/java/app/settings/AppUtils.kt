package app.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import coil3.compose.AsyncImage
import androidx.compose.ui.unit.dp
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import kotlinx.serialization.json.JsonObjectBuilder
import app.ui2.LetterAvatarRestart
import kotlinx.serialization.json.put

/** Shared helpers of the settings screens and the navigation graph. */
object AppUtils {

    /**
     * Adds a composable destination for [route] with its [arguments] (none when null). [content]
     * is a lowered composable route body: it gets the animation scope, the back-stack entry, the
     * running composer and 0 changed bits.
     */
    @JvmStatic
    fun addNavDestination(
        builder: NavGraphBuilder,
        route: String,
        arguments: List<NamedNavArgument>?,
        content: Function4<*, *, *, *, *>,
    ) {
        @Suppress("UNCHECKED_CAST")
        val body = content as Function4<Any?, Any?, Any?, Any?, Any?>
        builder.composable(route, arguments ?: emptyList()) { entry -> body.invoke(this, entry, currentComposer, 0) }
    }

    /** The image at [model] (an address), loaded as coil's AsyncImage loads it, scaled by [contentScale]. */
    @Composable
    @JvmStatic
    fun DisplayImage(model: Any?, contentDescription: String?, modifier: Modifier = Modifier, contentScale: ContentScale = ContentScale.Fit) =
        AsyncImage(model = model, contentDescription = contentDescription, modifier = modifier, contentScale = contentScale)

    /** The key a stream badge's label is indexed under: trimmed, in lower case. */
    @JvmStatic
    fun resolveBadgeLabel(label: String): String = label.trim().lowercase()

    /** The key two stream badges are one badge under (MultiStepSuspendLambda kind 3): their labels' key. */
    @JvmStatic
    fun badgeKey(badge: com.sysalin.tv.domain.model.StreamBadge): String = resolveBadgeLabel(badge.label)

    /** Puts this device's sync client id into a backend call's parameters. */
    @JvmStatic
    fun saveClientId(builder: JsonObjectBuilder, clientId: String) {
        builder.put("p_client_id", clientId)
    }

    /**
     * A profile's letter avatar ([ProfileAvatarCircle]: [name]'s first letter on [avatarColorHex],
     * [size] dp) in the lowered form its restart block [LetterAvatarRestart] calls. Bit 2 of [defaults] takes
     * the modifier's default; no caller shows what [flag] changes, so it stays unread.
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun LetterAvatar(
        name: String, avatarColorHex: String, modifier: Modifier?, size: Float, imageUrl: String?, flag: Boolean,
        composer: Composer, changed: Int, defaults: Int,
    ) {
        ProfileAvatarCircle(name, avatarColorHex, size.dp, imageUrl, if (defaults and 4 != 0 || modifier == null) Modifier else modifier)
        composer.endRestartGroup()?.updateScope { c, _ ->
            LetterAvatarRestart(name, avatarColorHex, modifier, size, imageUrl, flag, changed, defaults).invoke(c, 1)
        }
    }
}
