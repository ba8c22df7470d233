package profiles

import androidx.compose.runtime.MutableState
import com.sysalin.tv.domain.model.AppTheme

/** The profile picker's theme callback: keeps the focused profile's theme until a profile is picked. */
class ProfileFlagUpdate(
    private val pickedState: MutableState<Any?>,
    private val themeState: MutableState<Any?>,
) : (AppTheme?) -> Unit {
    override fun invoke(theme: AppTheme?) {
        if (pickedState.value == true) return
        themeState.value = theme
    }
}
