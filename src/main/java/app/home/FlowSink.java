/*
 * Receives values from coroutine flows and writes them into HomeViewModel state; the mode fixed at
 * construction decides how each value is handled. Mode 0 treats the value as a map and, when that
 * map is non-empty, takes what loadingFlow holds, clears it and merges it into metaFlow. Modes 1,
 * 2 and 3 each store an emitted Boolean into a different field of homeStateFlow, and any other
 * mode stores a ContinueWatchingCardStyle. Every homeStateFlow write and the metaFlow merge use a
 * compare-and-set retry loop, so a concurrent write between read and set leads to a reread instead
 * of a lost update.
 */
package app.home;

import com.sysalin.tv.domain.model.ContinueWatchingCardStyle;

import java.util.Map;

import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class FlowSink implements FlowCollector {
    public final int mode;
    public final HomeViewModel owner;

    public FlowSink(HomeViewModel homeViewModel, int mode) {
        this.mode = mode;
        this.owner = homeViewModel;
    }

    /**
     * emit calls no suspending function and returns Unit on every path, so the continuation is not
     * used.
     */
    @Override
    public final Object emit(Object obj, Continuation continuation) {
        MutableStateFlow stateFlow;
        Object value;
        MutableStateFlow stateFlow2;
        Object value2;
        switch (this.mode) {
            case 0:
                final Map map = (Map) obj;
                // An empty emission is ignored, and loadingFlow is left as it is.
                if (!map.isEmpty()) {
                    // Moves the pending entries into the meta map.
                    HomeViewModel homeViewModel = this.owner;
                    final Map map2 = (Map) homeViewModel.loadingFlow.getValue();
                    // The snapshot in map2 is what gets merged. loadingFlow is cleared right after
                    // reading it, and an empty snapshot leaves metaFlow untouched.
                    homeViewModel.loadingFlow.setValue(MapsKt.emptyMap());
                    if (!map2.isEmpty()) {
                        MutableStateFlow stateFlow3 = homeViewModel.metaFlow;
                        // MapsKt.plus builds a new map in which keys from map2 replace matching
                        // keys already present, e.g. {a=1} plus {a=2, b=3} gives {a=2, b=3}. The
                        // loop repeats until compareAndSet sees no intervening change.
                        do {
                            value = stateFlow3.getValue();
                        } while (!stateFlow3.compareAndSet(value, MapsKt.plus((Map) value, map2)));
                    }
                }
                return Unit.INSTANCE;
            case 1:
                boolean booleanValue = ((Boolean) obj).booleanValue();
                // Modes 1 to 3 differ only in the argument position that receives the Boolean and
                // in the last int passed to copy$default. To move the value to another field,
                // change both together; all other fields come from the current state.
                do {
                    stateFlow = this.owner.homeStateFlow;
                    value = stateFlow.getValue();
                } while (!stateFlow.compareAndSet(value, HomeUiState.copy$default((HomeUiState) value, null, null, null, false, false, null, 0, null, false, false, false, false, null, null, null, null, false, null, false, false, false, false, false, 0, false, false, null, 0, 0, 0, null, null, null, null, null, null, false, null, null, null, false, null, null, null, false, false, booleanValue, false, false, null, false, null, null, null, null, false, null, -1, 67076095)));
                return Unit.INSTANCE;
            case 2:
                boolean booleanValue2 = ((Boolean) obj).booleanValue();
                do {
                    stateFlow2 = this.owner.homeStateFlow;
                    value2 = stateFlow2.getValue();
                } while (!stateFlow2.compareAndSet(value2, HomeUiState.copy$default((HomeUiState) value2, null, null, null, false, false, null, 0, null, false, false, false, false, null, null, null, null, false, null, false, false, false, false, false, 0, false, false, null, 0, 0, 0, null, null, null, null, null, null, false, null, null, null, false, null, null, null, false, false, false, booleanValue2, false, null, false, null, null, null, null, false, null, -1, 67043327)));
                return Unit.INSTANCE;
            case 3:
                boolean booleanValue3 = ((Boolean) obj).booleanValue();
                MutableStateFlow stateFlow4 = this.owner.homeStateFlow;
                // The while(true) loop exits only by returning once compareAndSet succeeds, which
                // matches the do-while form used in modes 1 and 2.
                while (true) {
                    Object value3 = stateFlow4.getValue();
                    HomeUiState homeUiState = (HomeUiState) value3;
                    MutableStateFlow stateFlow5 = stateFlow4;
                    if (stateFlow5.compareAndSet(value3, HomeUiState.copy$default(homeUiState, null, null, null, false, false, null, 0, null, false, false, false, false, null, null, null, null, false, null, false, false, false, false, false, 0, false, false, null, 0, 0, 0, null, null, null, null, null, null, false, null, null, null, false, null, null, null, false, false, false, false, booleanValue3, null, false, null, null, null, null, false, null, -1, 66977791))) {
                        return Unit.INSTANCE;
                    }
                    stateFlow4 = stateFlow5;
                }
            default:
                // Every mode other than 0 to 3 lands here and casts the value to
                // ContinueWatchingCardStyle, so an emission of another type fails with
                // ClassCastException.
                ContinueWatchingCardStyle continueWatchingCardStyle = (ContinueWatchingCardStyle) obj;
                MutableStateFlow stateFlow6 = this.owner.homeStateFlow;
                while (true) {
                    Object value4 = stateFlow6.getValue();
                    HomeUiState homeUiState2 = (HomeUiState) value4;
                    MutableStateFlow stateFlow7 = stateFlow6;
                    if (stateFlow7.compareAndSet(value4, HomeUiState.copy$default(homeUiState2, null, null, null, false, false, null, 0, null, false, false, false, false, null, null, null, null, false, null, false, false, false, false, false, 0, false, false, null, 0, 0, 0, null, null, null, null, null, null, false, null, null, null, false, null, null, null, false, false, false, false, false, continueWatchingCardStyle, false, null, null, null, null, false, null, -1, 66846719))) {
                        return Unit.INSTANCE;
                    }
                    stateFlow6 = stateFlow7;
                }
        }
    }
}
