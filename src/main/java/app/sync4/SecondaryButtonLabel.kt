package app.sync4

import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import androidx.tv.material3.Text
import com.sysalin.tv.R

/** The secondary button's label: back, or done where a signed-in screen finishes. */
class SecondaryButtonLabel(private val isFinishing: Boolean, private val isSignedIn: Boolean) : Function3<Any?, Composer, Int, Unit> {
    override fun invoke(scope: Any?, composer: Composer, changed: Int) {
        Text(text = stringResource(if (isFinishing && isSignedIn) R.string.action_close else R.string.action_back))
    }
}
