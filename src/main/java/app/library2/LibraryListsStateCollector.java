/*
 * Handles values emitted by flows for a LibraryViewModel, with kind choosing the reaction: 0 takes
 * an int, while 1 and any other value take a set. Kind 0 drops a pending sort choice that no
 * longer matches and clears the selection. The set kinds copy the set into uiStateFlow and re-run
 * applyFilters, and kind 1 also publishes the set on searchResultsFlow first. Every branch returns
 * Unit without suspending.
 */
package app.library2;

import java.util.Set;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class LibraryListsStateCollector implements FlowCollector {
    public final int kind;
    public final LibraryViewModel viewModel;

    public LibraryListsStateCollector(LibraryViewModel libraryViewModel, int i) {
        this.kind = i;
        this.viewModel = libraryViewModel;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        switch (this.kind) {
            case 0:
                {
                    int intValue = ((Number) obj).intValue();
                    LibraryViewModel libraryViewModel = this.viewModel;
                    Pair pair = libraryViewModel.pendingSortOption;
                    // The pending sort option is kept only if it is non-null and its first element
                    // equals the emitted int. For example, a pending (3, …) stays when 3 is
                    // emitted and is cleared when 5 is emitted. The selection is cleared in both
                    // cases.
                    if (pair == null || ((Number) pair.getFirst()).intValue() != intValue) {
                        libraryViewModel.pendingSortOption = null;
                    }
                    libraryViewModel.clearSelectionState();
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    Set set = (Set) obj;
                    LibraryViewModel libraryViewModel = this.viewModel;
                    libraryViewModel.searchResultsFlow.setValue(set);
                    MutableStateFlow mutableStateFlow = libraryViewModel.uiStateFlow;
                    Object expected;
                    LibraryUiState updated;
                    // The read, copy and compareAndSet loop repeats until no other writer changed
                    // uiStateFlow in between, so a concurrent update is not overwritten.
                    // applyFilters therefore runs once per attempt.
                    do {
                        Object value;
                        expected = value = mutableStateFlow.getValue();
                        updated = libraryViewModel.applyFilters(LibraryUiState.copy$default((LibraryUiState) value, null,
                                null, null, null, null, null, null, null, null, null, null, 0L, null, null, null, null,
                                null, null, 0L, null, null, null, null, null, null, set, null, false, false, 0, 0, false,
                                false, null, null, null, false, null, null, false, null, null, -33554433, 1023));
                    } while (!mutableStateFlow.compareAndSet(expected, updated));
                    return Unit.INSTANCE;
                }
            default:
                {
                    // This is the same loop as kind 1 without touching searchResultsFlow. The set
                    // goes into a different argument position of copy$default with a different
                    // mask.
                    Set set = (Set) obj;
                    LibraryViewModel libraryViewModel = this.viewModel;
                    MutableStateFlow mutableStateFlow = libraryViewModel.uiStateFlow;
                    Object value;
                    LibraryUiState current;
                    do {
                        value = mutableStateFlow.getValue();
                        current = (LibraryUiState) value;
                    } while (!mutableStateFlow.compareAndSet(value,
                            libraryViewModel.applyFilters(LibraryUiState.copy$default(current, null, null, null, null,
                            null, null, null, null, null, null, null, 0L, null, null, null, null, null, null, 0L, null,
                            null, null, null, null, null, null, set, false, false, 0, 0, false, false, null, null, null,
                            false, null, null, false, null, null, -67108865, 1023))));
                    return Unit.INSTANCE;
                }
        }
    }
}
