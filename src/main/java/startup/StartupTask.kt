package startup

import androidx.compose.runtime.MutableState
import app.di.StartupSyncLambda
import com.sysalin.tv.MainActivity
import kotlinx.coroutines.CoroutineScope

/** Onboarding's finish: syncs the account's profiles (full accounts only), then marks onboarding done. */
class StartupTask(
    private val activity: MainActivity,
    private val syncing: MutableState<Boolean>,
    private val onboardingDone: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        StartupSyncLambda().syncOnboarding(activity, syncing, onboardingDone)
    }
}
