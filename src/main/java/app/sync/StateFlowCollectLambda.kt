package app.sync

import kotlinx.coroutines.flow.collectLatest
import kotlin.jvm.internal.Ref

// The collector gets a shared flag that starts out true.
public suspend fun StateFlowCollectLambda(
  host: PlaybackHost,
): Any? =host.stateHolder.state .collectLatest(FirstEmissionCollector(Ref.BooleanRef().apply { element = true }, host, null))
