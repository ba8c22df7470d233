package actions

import androidx.compose.runtime.MutableState
import com.sysalin.tv.MainActivity

/** The profile picker's "profile selected" callback: marks the profile as chosen, which leaves the picker. */
@Suppress("UNUSED_PARAMETER")
class ActivityStateAction(activity: MainActivity, private val profileChosen: MutableState<Any?>, kind: Int) : () -> Unit {
    override fun invoke() {
        profileChosen.value = true
    }
}
