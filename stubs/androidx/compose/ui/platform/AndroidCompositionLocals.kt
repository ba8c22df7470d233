// Stand-in for androidx.compose.ui.platform's composition locals (AndroidCompositionLocals_androidKt, CompositionLocalsKt).
package androidx.compose.ui.platform

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.view.View
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

val LocalContext = staticCompositionLocalOf<Context> { error("CompositionLocal LocalContext not present") }
val LocalView = staticCompositionLocalOf<View> { error("CompositionLocal LocalView not present") }
val LocalConfiguration = staticCompositionLocalOf<Configuration> { error("CompositionLocal LocalConfiguration not present") }
val LocalResources = staticCompositionLocalOf<Resources> { error("CompositionLocal LocalResources not present") }
/**
 * Unprovided, density, layout direction and focus manager get defaults here; Compose throws
 * instead.
 */
val LocalDensity = staticCompositionLocalOf<Density> { Density(1f) }
val LocalLayoutDirection = staticCompositionLocalOf { LayoutDirection.Ltr }
val LocalFocusManager = staticCompositionLocalOf<FocusManager> { FocusManager() }
val LocalSoftwareKeyboardController = staticCompositionLocalOf<SoftwareKeyboardController?> { x2.m1_2() }
val LocalInspectionMode = staticCompositionLocalOf { false }
