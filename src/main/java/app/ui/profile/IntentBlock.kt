package app.ui.profile

import app.home.HomeViewModel
import app.home.MetaPreviewWork
import app.recommendation.ChannelRecommendationManager
import com.sysalin.tv.domain.model.MetaPreview
import kotlinx.coroutines.launch
import com.sysalin.tv.domain.model.ExperienceMode
import com.sysalin.tv.domain.model.WatchProgress
import kotlinx.coroutines.CoroutineScope
import ui.catalog2.ExperienceModeViewModel

/**
 * An R8-merged suspend lambda chosen by [kind] (the null before it is the lowered continuation).
 * Kind 5 publishes a Watch Next program (ChannelRecommendationManager). Kind 11 stores the experience mode picked on a mode card, then goes on with whether it is the
 * advanced one (`ui.catalog2.ExperienceModeLauncher`). Kind 24 is home's processRows: each title of
 * the row's list gets its PrivaVia ratings in a child of the scope (MetaPreviewWork case 0). The other
 * kinds come with their callers.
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
            24 -> for (preview in first as List<*>) scope.launch { MetaPreviewWork(0, second as HomeViewModel, preview as MetaPreview).run() }
            else -> error("IntentBlock kind $kind is not written yet")
        }
    }
}
