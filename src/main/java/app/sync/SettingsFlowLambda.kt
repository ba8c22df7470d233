/*
 * Turns each emitted profile id into a new source flow and forwards every value from it to the
 * collector. Mode 0 chains two transformLatest steps over the repository's state. Modes 1 and 2
 * open that profile's named file-backed store and wrap its data in MappedSettingsFlow with the
 * caller's mapper.
 */
package app.sync

import com.sysalin.tv.data.local.ExperiencePreferenceDataStore
import com.sysalin.tv.data.local.FileBackedDataStore
import com.sysalin.tv.data.local.LayoutPreferenceDataStore
import com.sysalin.tv.data.local.MappedSettingsFlow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.transformLatest

// Shared body of three transformLatest blocks, picked by mode:
// 0 = per-content flow, 1 = experience settings, 2 = layout settings.
public suspend fun SettingsFlowLambda(
  mode: Int,
  repo: Any,
  arg: Any,
  collector: FlowCollector<Any?>,
  value: Any?,
): Any? {
  // The value must be a Number: 3 and 3L both give profile 3, and any other type throws
  // ClassCastException.
  val profileId: Int = (value as Number).toInt()
  when (mode) {
    0 -> {
      val repository = repo as ContentRepository2
      val contentId = arg as String
      collector.emitAll(
        repository.stateHolder.state
          .transformLatest(ProfileStateTransform(null, profileId, repository))
          .transformLatest(ContentStateTransform(null, contentId, repository, profileId)),
      )
    }
    1 -> {
      // The store is looked up per profile under a fixed name, so each profile gets its own
      // settings data.
      val data = ((repo as ExperiencePreferenceDataStore).storeProvider
        .storeFor(profileId, "experience_settings") as FileBackedDataStore).data
      collector.emitAll(MappedSettingsFlow(data, arg as Function1<Any?, Any?>, 0))
    }
    else -> {
      val data = ((repo as LayoutPreferenceDataStore).storeProvider
        .storeFor(profileId, "layout_settings") as FileBackedDataStore).data
      collector.emitAll(MappedSettingsFlow(data, arg as Function1<Any?, Any?>, 1))
    }
  }
  // Returns only after emitAll finishes.
  return Unit
}
