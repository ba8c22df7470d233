package app.ui.profile

import app.recommendation.ChannelRecommendationManager
import com.sysalin.tv.domain.model.ExperienceMode
import com.sysalin.tv.domain.model.WatchProgress
import kotlinx.coroutines.CoroutineScope
import ui.catalog2.ExperienceModeViewModel

/**
 * An R8-merged suspend lambda chosen by [kind] (the null before it is the lowered continuation).
 * Kind 5 publishes a Watch Next program (ChannelRecommendationManager). Kind 11 stores the experience mode picked on a mode card, then goes on with whether it is the
 * advanced one (`ui.catalog2.ExperienceModeLauncher`). The other kinds come with their callers.
 */
class IntentBlock(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    /** The form ChannelRecommendationManager builds (kind first): kind 5 with the manager and the progress to publish. */
    constructor(kind: Int, first: Any?, second: Any?, completion: Any?) : this(first, second, null, completion, kind)

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            5 -> (first as ChannelRecommendationManager).publishProgram(second as WatchProgress)
            11 -> {
                val mode = second as ExperienceMode
                (first as ExperienceModeViewModel).setExperienceMode(mode)
                @Suppress("UNCHECKED_CAST")
                (third as (Any?) -> Unit)(mode != ExperienceMode.ESSENTIAL)
            }
            else -> error("IntentBlock kind $kind is not written yet")
        }
    }
}
