package profiles

import androidx.compose.runtime.MutableState
import app.ui.profile.ProfileStateLambda
import com.sysalin.tv.domain.model.AppTheme

/** The picker's theme callback: app.ui.profile.ProfileStateLambda of that kind over the picked flag and theme. */
@Suppress("UNCHECKED_CAST", "FunctionName")
fun ProfileFlagUpdate(picked: MutableState<Any?>, theme: MutableState<Any?>, kind: Int): (AppTheme?) -> Unit =
    ProfileStateLambda(picked, theme, kind) as (AppTheme?) -> Unit
