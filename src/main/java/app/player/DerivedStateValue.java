/*
 * A Function0 that derives one value from a Compose State, picked by $$id: a float, a threshold
 * check, a Boolean, a field of the held object or an immutable copy of a map. Each call reads
 * state.getValue() afresh, so the result follows the state at the moment of the call.
 */
package app.player;

import androidx.compose.runtime.State;
import app.home.PlayerTrackInfo;
import app.settings.ComposeHelpers;

import java.util.Map;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;

public final class DerivedStateValue implements Function0 {
    public final int $$id;
    public final State $it;

    public DerivedStateValue(State state, int id) {
        this.$$id = id;
        this.$it = state;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int id = this.$$id;
        State state = this.$it;
        switch (id) {
            case 0:
                // Ids 0, 1 and 15 unbox any Number to a Float, so an Integer state of 3 yields
                // 3.0f.
                return Float.valueOf(((Number) state.getValue()).floatValue());
            case 1:
                return Float.valueOf(((Number) state.getValue()).floatValue());
            case 2:
                // Ids 2, 3 and 9 test for strictly greater than zero, so 0.0f, -0.0f and NaN all
                // give false.
                return Boolean.valueOf(((Number) state.getValue()).floatValue() > 0.0f);
            case 3:
                return Boolean.valueOf(((Number) state.getValue()).floatValue() > 0.0f);
            case 4:
                // The thresholds are strict. Exactly 0.2f gives false here, exactly 0.01f gives
                // false for id 5, and id 6 is true only below 0.98f.
                return Boolean.valueOf(q8.c1_2.j(state) > 0.2f);
            case 5:
                return Boolean.valueOf(q8.c1_2.j(state) > 0.01f);
            case 6:
                return Boolean.valueOf(q8.c1_2.j(state) < 0.98f);
            case 7:
                return new c2.b_2(((c2.b_2) state.getValue()).a_3);
            case 8:
                v.m_2 spec = w0.n0_2.a;
                return new c2.b_2(((c2.b_2) state.getValue()).a_3);
            case 9:
                boolean positive = false;
                if (((Number) state.getValue()).floatValue() > 0.0f) {
                    positive = true;
                }
                return Boolean.valueOf(positive);
            case 10:
                return (Boolean) state.getValue();
            case 11:
                return (Boolean) state.getValue();
            case 12:
                boolean notPositive = false;
                // This is the complement of ids 2, 3 and 9 except for NaN, which fails both tests
                // and so reads as false in all four.
                if (((Number) state.getValue()).floatValue() <= 0.0f) {
                    notPositive = true;
                }
                return Boolean.valueOf(notPositive);
            case 13:
                // A null state value throws NullPointerException here and in every Number branch,
                // while the Boolean branches simply return null.
                return ((PlayerTrackInfo) state.getValue()).current;
            case 14:
                return (Boolean) state.getValue();
            case 15:
                return Float.valueOf(((Number) state.getValue()).floatValue());
            case 16:
                // Ids 16 and 17 return the first and second parts of a Pair, each cast to String.
                return (String) ((Pair) state.getValue()).getFirst();
            case 17:
                return (String) ((Pair) state.getValue()).getSecond();
            default:
                // Every id outside 0 to 17, negative ones included, reaches this branch and treats
                // the value as a Map.
                return ComposeHelpers.asImmutableMap((Map) state.getValue());
        }
    }
}
