// Stand-in for androidx.compose.ui.res (StringResources_androidKt, PainterResources_androidKt): reads the app's resources.
package androidx.compose.ui.res

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.painter.ResourcePainter
import androidx.compose.ui.platform.LocalContext

@Composable
fun stringResource(id: Int): String = LocalContext.current.resources.getString(id)

@Composable
fun stringResource(id: Int, vararg formatArgs: Any): String = LocalContext.current.resources.getString(id, *formatArgs)

@Composable
fun pluralStringResource(id: Int, count: Int): String = LocalContext.current.resources.getQuantityString(id, count)

@Composable
fun pluralStringResource(id: Int, count: Int, vararg formatArgs: Any): String =
    LocalContext.current.resources.getQuantityString(id, count, *formatArgs)

@Composable
fun stringArrayResource(id: Int): Array<String> = LocalContext.current.resources.getStringArray(id)

/**
 * Resolves with no theme here; Compose passes the context's theme.
 */
@Composable
fun colorResource(id: Int): Color = Color(LocalContext.current.resources.getColor(id, null))

@Composable
fun painterResource(id: Int): Painter = ResourcePainter(id)
