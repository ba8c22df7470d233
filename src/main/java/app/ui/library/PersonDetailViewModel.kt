/*
 * Holds a person detail page's state, reading the person id, URL-encoded name and crew flag from
 * navigation arguments once at construction. On creation it starts posterOptions in viewModelScope
 * and launches three coroutines: the IoBlock load that retry() also starts, a collector copying
 * the watch-progress set into setState, and a collector copying the layout column count into
 * columns. StateUpdater performs both copies and picks its target by kind.
 */
package app.ui.library

import android.content.Context

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.sync.IoBlock
import app.sync.WatchProgressRepository2

import com.sysalin.tv.data.local.LayoutPreferenceDataStore
import com.sysalin.tv.data.local.TmdbSettingsDataStore
import com.sysalin.tv.data.local.WatchedSeriesStateHolder

import app.data.sync.WatchProgressOps
import app.library.LibraryMetaSyncer
import app.metadata.TmdbMetadataService

import java.net.URLDecoder

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

public class PersonDetailViewModel(
  public val context: Context,
  public val tmdbMetadataService: TmdbMetadataService,
  public val tmdbSettingsDataStore: TmdbSettingsDataStore,
  public val watchProgressRepository: WatchProgressOps,
  public val watchedSeriesStateHolder: WatchedSeriesStateHolder,
  public val layoutPreferenceDataStore: LayoutPreferenceDataStore,
  public val posterOptions: LibraryMetaSyncer,
  `savedStateHandle`: SavedStateHandle,
) : ViewModel() {
  /**
   * A missing or non-numeric argument gives 0, so "42" becomes 42 and "abc" becomes 0.
   */
  public val personId: Int = savedStateHandle.get<String>("personId")?.toIntOrNull() ?: 0

  public val personName: String = run {
    val encoded = savedStateHandle.get<String>("personName") ?: ""
    // If decoding fails, for example on a malformed percent escape, the raw text is kept. "A%20B"
    // decodes to "A B".
    runCatching { URLDecoder.decode(encoded, "UTF-8") }.getOrElse { encoded }
  }

  public val preferCrew: Boolean = savedStateHandle.get<Boolean>("preferCrew") ?: false

  /**
   * Starts as PersonDetailIdle until a load writes to it.
   */
  private val mutableUiState: MutableStateFlow<PersonDetailState> = MutableStateFlow(PersonDetailIdle)

  /** The private state as the lowered load (app.sync.IoBlock kind 9) reaches it, the accessor its inline form had. */
  internal val mutableUiStateAccess: MutableStateFlow<PersonDetailState> get() = mutableUiState

  public val uiState: StateFlow<PersonDetailState> = mutableUiState.asStateFlow()

  public val mutableSetState: MutableStateFlow<Set<Any?>> = MutableStateFlow(emptySet())

  public val setState: StateFlow<Set<Any?>> = mutableSetState.asStateFlow()

  public val watchedSeriesFlow: StateFlow<Set<String>> = watchedSeriesStateHolder.watchedSeriesState

  /**
   * Stays 12 until the layout preference emits its first value.
   */
  public val mutableColumns: MutableStateFlow<Int> = MutableStateFlow(12)

  public val columns: StateFlow<Int> = mutableColumns.asStateFlow()

  init {
    posterOptions.start(viewModelScope)
    viewModelScope.launch(block = IoBlock(9, this@PersonDetailViewModel, null))
    // The cast only succeeds for a WatchProgressRepository2. StateUpdater kind 1 replaces
    // mutableSetState with each emitted set.
    viewModelScope.launch {
      (watchProgressRepository as WatchProgressRepository2).observeSet().collect(StateUpdater<Any?>(
          this@PersonDetailViewModel, 1))
    }
    viewModelScope.launch {
      // Kind 0 writes each emitted count into mutableColumns.
      layoutPreferenceDataStore.columnCount.collect(StateUpdater<Any?>(this@PersonDetailViewModel, 0))
    }
  }

  /** Loads the person again, after a failed load (the page's retry). */
  public fun retry() {
    // Each call starts a new load, and any earlier one that is still running is not cancelled.
    viewModelScope.launch(block = IoBlock(9, this@PersonDetailViewModel, null))
  }
}
