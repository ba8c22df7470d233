package app.ui.icons

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource

/** The painter of a sidebar icon resource. */
@Composable
fun rememberIconPainter(iconRes: Int): Painter = painterResource(iconRes)
