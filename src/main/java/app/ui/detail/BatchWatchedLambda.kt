/*
 * Applies a batch watched or unwatched change to episodes on a details screen. Variant 0 marks
 * earlier seasons' unwatched episodes, 1 unmarks the chosen season's watched episodes, and any
 * other value marks the chosen season's unwatched episodes. Each path picks candidate videos and
 * filters them against stored progress and optimistic keys in the view model's UI state. If
 * nothing is left, it stops with an info message. Otherwise it records optimistic keys and video
 * ids, writes through the progress repository, drops the keys on failure, clears the ids,
 * refreshes watched state and reports the count.
 */
package app.ui.detail

import android.util.Log
import app.graphics.StringHelpers
import app.sync.WatchProgressRepository2
import app.util2.applyLocaleOverride
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.Meta
import com.sysalin.tv.domain.model.Video
import com.sysalin.tv.domain.model.WatchProgress
import kotlinx.coroutines.flow.update

/**
 * Keeps no state of its own; every check reads the view model's current uiState value, so results
 * depend on when invoke runs.
 */
internal class BatchWatchedLambda(
    private val variant: Int,
    private val season: Int,
    private val meta: Meta,
    private val viewModel: MetaDetailsViewModel,
) {
  suspend operator fun invoke() {
    when (variant) {
      0 -> markPreviousSeasonsWatched()
      1 -> unmarkSeason()
      else -> markSeasonWatched()
    }
  }

  // "other" items take their episodes from the loaded UI state instead of the meta.
  private fun candidateVideos(): List<Video> =
    if (meta.apiType.equals("other", ignoreCase = true)) {
      viewModel.uiState.value.videos
    } else {
      meta.videos
    }

  /**
   * Callers only pass videos already filtered to a non-null season and episode; any other video
   * would throw here.
   */
  private fun key(video: Video): Pair<Int, Int> = Pair(video.season!!, video.episode!!)

  private fun progressFor(key: Pair<Int, Int>) = viewModel.uiState.value.progressByEpisode[key]

  private fun optimistic() = viewModel.uiState.value.optimisticEpisodeProgress

  /**
   * A video counts as watched if its stored progress is completed or its key is already in the
   * optimistic progress set, so pending changes are not applied twice.
   */
  private fun isWatchedAnywhere(video: Video): Boolean {
    val key = key(video)
    val progress = progressFor(key)
    return (progress != null && progress.isCompleted()) || optimistic().contains(key)
  }

  /**
   * The exact negation of isWatchedAnywhere: unwatched only when no completed progress exists and
   * no optimistic key is present.
   */
  private fun isUnwatchedAnywhere(video: Video): Boolean {
    val key = key(video)
    val progress = progressFor(key)
    return (progress == null || !progress.isCompleted()) && !optimistic().contains(key)
  }

  private fun setOptimisticVideoIds(ids: Set<String>, watched: Boolean) {
    // MutableStateFlow.update retries the copy if state changes concurrently, so other fields set
    // meanwhile are kept.
    viewModel.uiState.update { state ->
      state.copy(
        optimisticWatchedVideoIds =
          if (watched) state.optimisticWatchedVideoIds + ids
          else state.optimisticWatchedVideoIds - ids
      )
    }
  }

  private fun emitMessage(text: String) {
    viewModel.showMessage(text, isError = false)
  }

  private suspend fun markPreviousSeasonsWatched() {
    val previousSeasonVideos =
      candidateVideos().filter { video ->
        val s = video.season
        // With season 3 this keeps seasons 1 and 2; season 0 is always excluded, and for season 1
        // nothing passes, which leads to the all-watched message.
        s != null && s < season && s > 0 && video.episode != null
      }
    val targets = previousSeasonVideos.filter(::isUnwatchedAnywhere)
    if (targets.isEmpty()) {
      emitMessage(
        applyLocaleOverride(viewModel.context)
          .getString(R.string.detail_all_previous_seasons_watched)
      )
      return
    }
    val targetKeys = targets.map(::key).toSet()
    // Adding to one optimistic set and removing from the other keeps a key out of both sets at
    // once.
    viewModel.optimisticWatched.addAll(targetKeys)
    viewModel.optimisticUnwatched.removeAll(targetKeys)
    val targetVideoIds = targets.map { video -> MetaDetailsViewModel.videoIdOf(video) }.toSet()
    setOptimisticVideoIds(targetVideoIds, watched = true)
    // A failed write is logged, its optimistic keys are dropped and an error is shown. The ids are
    // still cleared and state is refreshed; the count message follows only a successful write.
    val result = runCatching {
        // Entries are built inside runCatching, so a failure while building them is handled like a
        // failed write.
        val entries = targets.map { video -> viewModel.savedEntryFor(meta, video) }
        (viewModel.watchProgressOps as WatchProgressRepository2).markWatchedBatch(entries)
      }
      .onFailure { error ->
        StringHelpers.logWarning(
          "Failed to batch mark previous seasons as watched: ",
          error.message,
          "MetaDetailsViewModel",
        )
        // Only the watched set is rolled back; keys removed from the unwatched set above are not
        // restored.
        viewModel.optimisticWatched.removeAll(targetKeys)
        viewModel.showMessage(
          error.message ?: viewModel.context.getString(R.string.detail_error_update_watched_failed),
          isError = true,
        )
      }
    // The ids are cleared whether the write succeeded or failed, and refreshWatchedState then
    // reloads state.
    setOptimisticVideoIds(targetVideoIds, watched = false)
    viewModel.refreshWatchedState()
    // On failure the error message has already been shown, so the success count is skipped.
    if (result.isFailure) return
    val msg =
      applyLocaleOverride(viewModel.context)
        .getString(R.string.detail_marked_episodes_watched, targets.size)
    emitMessage(msg)
  }

  private suspend fun unmarkSeason() {
    val seasonVideos = candidateVideos().filter { video ->
      video.season == season && video.episode != null
    }
    val targets = seasonVideos.filter(::isWatchedAnywhere)
    if (targets.isEmpty()) {
      emitMessage(
        applyLocaleOverride(viewModel.context)
          .getString(R.string.detail_no_watched_episodes)
      )
      return
    }
    val targetKeys = targets.map(::key).toSet()
    viewModel.optimisticUnwatched.addAll(targetKeys)
    viewModel.optimisticWatched.removeAll(targetKeys)
    val targetVideoIds = targets.map { video -> MetaDetailsViewModel.videoIdOf(video) }.toSet()
    setOptimisticVideoIds(targetVideoIds, watched = true)
    // As with marking, a failure here is logged, its optimistic keys are dropped and an error is
    // shown before the cleanup below.
    val result = runCatching {
        // Unmarking sends bare season and episode pairs with the meta's ids, unlike marking, which
        // builds a saved entry per video.
        val entries = targets.map { video -> Pair(video.season!!, video.episode!!) }
        (viewModel.watchProgressOps as WatchProgressRepository2)
          .markUnwatched(meta.id, meta.imdbId, entries)
      }
      .onFailure { error ->
        Log.w("MetaDetailsViewModel", "Failed to batch unmark season $season: ${error.message}")
        // Only the unwatched set is rolled back; keys removed from the watched set above stay
        // removed.
        viewModel.optimisticUnwatched.removeAll(targetKeys)
        viewModel.showMessage(
          error.message ?: viewModel.context.getString(R.string.detail_error_update_watched_failed),
          isError = true,
        )
      }
    setOptimisticVideoIds(targetVideoIds, watched = false)
    viewModel.refreshWatchedState()
    if (result.isFailure) return
    val msg =
      applyLocaleOverride(viewModel.context)
        .getString(R.string.detail_marked_episodes_unwatched, targets.size)
    emitMessage(msg)
  }

  /**
   * Follows the same steps as markPreviousSeasonsWatched, limited to the one chosen season.
   */
  private suspend fun markSeasonWatched() {
    val seasonVideos = candidateVideos().filter { video ->
      video.season == season && video.episode != null
    }
    val targets = seasonVideos.filter(::isUnwatchedAnywhere)
    if (targets.isEmpty()) {
      emitMessage(
        applyLocaleOverride(viewModel.context)
          .getString(R.string.detail_all_episodes_watched)
      )
      return
    }
    val targetKeys = targets.map(::key).toSet()
    viewModel.optimisticWatched.addAll(targetKeys)
    viewModel.optimisticUnwatched.removeAll(targetKeys)
    val targetVideoIds = targets.map { video -> MetaDetailsViewModel.videoIdOf(video) }.toSet()
    setOptimisticVideoIds(targetVideoIds, watched = true)
    // Unlike the other two paths, a failure here is logged with Log.w directly before the same
    // rollback and error message.
    val result = runCatching {
        val entries = targets.map { video -> viewModel.savedEntryFor(meta, video) }
        (viewModel.watchProgressOps as WatchProgressRepository2).markWatchedBatch(entries)
      }
      .onFailure { error ->
        Log.w(
          "MetaDetailsViewModel",
          "Failed to batch mark season $season as watched: ${error.message}",
        )
        viewModel.optimisticWatched.removeAll(targetKeys)
        viewModel.showMessage(
          error.message ?: viewModel.context.getString(R.string.detail_error_update_watched_failed),
          isError = true,
        )
      }
    setOptimisticVideoIds(targetVideoIds, watched = false)
    viewModel.refreshWatchedState()
    // For example, five unwatched episodes in the season give a message built with a count of 5
    // after a successful write.
    if (result.isFailure) return
    val msg =
      applyLocaleOverride(viewModel.context)
        .getString(R.string.detail_marked_episodes_watched, targets.size)
    emitMessage(msg)
  }
}
