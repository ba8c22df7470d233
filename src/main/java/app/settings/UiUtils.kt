package app.settings

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import app.theme.AppBorders
import app.theme.AppColors
import app.theme.AppSpacing
import app.theme.LocalAppColors
import androidx.compose.foundation.layout.Row
import androidx.compose.ui.Modifier
import androidx.tv.material3.CircularProgressIndicator
import androidx.tv.material3.Surface
import androidx.tv.material3.Text
import app.ui2.ActionButtonLambda
import app.ui2.ResultCode
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost

/** Shared UI helpers of the settings screens and the navigation graph. */
object UiUtils {

    /**
     * A catalog's raw type as the screens name it: movie and series in the app's words, another
     * type with its first letter raised, a blank one empty.
     */
    fun localizeType(context: android.content.Context, rawType: String): String = when (rawType.lowercase(java.util.Locale.ROOT)) {
        "" -> ""
        "movie" -> context.getString(com.sysalin.tv.R.string.type_movie)
        "series" -> context.getString(com.sysalin.tv.R.string.type_series)
        else -> rawType.replaceFirstChar { it.uppercase(java.util.Locale.ROOT) }
    }

    /** A home row's key as the settings store it (the row-key form home's isCatalogSelected reads). */
    fun buildCatalogRowKey(addonId: String, type: String, catalogId: String): String =
        com.sysalin.tv.domain.model.catalogRowLegacyKey(addonId, type, catalogId)

    /** A home row's key in its "baseUrl_type_id_name" form, the other form home's isCatalogSelected reads. */
    fun buildCatalogKey(baseUrl: String, type: String, catalogId: String, name: String): String =
        listOf(baseUrl, com.sysalin.tv.domain.model.catalogTypeKey(type), catalogId).joinToString("_") + "_" + name

    /** The app's spacing steps (detail page rows and gaps). */
    @Composable
    fun spacing(): AppSpacing = AppSpacing

    /** The colours of the app's current theme. */
    @Composable
    fun colors(): AppColors = LocalAppColors.current

    /** The same colours, as dialogs outside the settings screens read them. */
    @Composable
    fun getLocalColorScheme(): AppColors = colors()

    /** The current theme's borders. */
    @Composable
    fun getLocalBorders(): AppBorders = AppBorders(colors())

    /**
     * A source's chip (the restart block is app.ui2.ActionButtonLambda): [label] in the accent
     * colour while [selected], muted after an ERROR [status], with a spinner beside it while
     * LOADING; a click runs [onClick]. No caller shows what [enabled] changes, so it stays unread.
     */
    @JvmStatic
    fun ActionButton(label: String, enabled: Boolean, status: ResultCode, selected: Boolean, onClick: () -> Unit, modifier: Modifier, composer: Composer, changed: Int) {
        Surface(onClick = onClick, modifier = modifier) {
            Row {
                val colors = colors()
                Text(text = label, color = if (selected) colors.primary else if (status == ResultCode.ERROR) colors.textMuted else colors.textPrimary)
                if (status == ResultCode.LOADING) CircularProgressIndicator()
            }
        }
        composer.endRestartGroup()?.updateScope { c, _ -> ActionButtonLambda(label, enabled, status, selected, onClick, modifier, changed).invoke(c, 1) }
    }

    /** A named route argument whose type, nullability and default [config] sets. */
    @JvmStatic
    fun navArgument(name: String, config: (NavArgumentBuilder) -> Any?): NamedNavArgument =
        androidx.navigation.navArgument(name) { config(this) }

    /**
     * The app's nav host: shows [navController]'s top destination of the graph [builder] adds
     * to, starting at [startDestination], with the given screen transitions (each takes the
     * AnimatedContentTransitionScope of the change). Lowered callers pass their composer,
     * changed bits and the mask of defaulted arguments last.
     */
    @JvmStatic
    fun ScreenLayout(
        navController: NavHostController,
        startDestination: String,
        modifier: Modifier?,
        route: String?,
        enterTransition: Function1<*, *>,
        exitTransition: Function1<*, *>,
        popEnterTransition: Function1<*, *>,
        popExitTransition: Function1<*, *>,
        builder: Function1<*, *>,
        composer: Composer?,
        changed: Int,
        defaults: Int,
    ) {
        @Suppress("UNCHECKED_CAST")
        fun enter(f: Function1<*, *>): AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition =
            { (f as Function1<Any?, Any?>).invoke(this) as EnterTransition }

        @Suppress("UNCHECKED_CAST")
        fun exit(f: Function1<*, *>): AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition =
            { (f as Function1<Any?, Any?>).invoke(this) as ExitTransition }

        @Suppress("UNCHECKED_CAST")
        val graph = builder as Function1<NavGraphBuilder, Any?>
        NavHost(
            navController,
            startDestination,
            modifier ?: Modifier,
            route = route,
            enterTransition = enter(enterTransition),
            exitTransition = exit(exitTransition),
            popEnterTransition = enter(popEnterTransition),
            popExitTransition = exit(popExitTransition),
        ) { graph(this) }
    }
}
