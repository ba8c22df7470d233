/*
 * Steps a value by one and reports it to a Function2 callback, or hands stored arguments to an
 * Http2Connection static method. The first constructor takes the variant from its caller: 0 steps
 * down and 1 steps up. The second constructor always sets variant 2. In variants 0 and 1, when the
 * new value reaches a limit and the flag is set, focus is also requested on the stored requester.
 */
package app.player;

import app.ui.focus.FocusRequester;

import java.util.List;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import okhttp3.internal.http2.Http2Connection;

public final class AmpStepLambda implements Function0 {
    public final int variant;
    public final int value;
    /**
     * Holds a Function2 callback for variants 0 and 1 and an Http2Connection for variant 2. invoke
     * casts it back according to the variant.
     */
    public final Object target;
    /**
     * Holds a FocusRequester for variants 0 and 1 and a List for variant 2.
     */
    public final Object argument;
    /**
     * In variants 0 and 1 this turns the limit check on. In variant 2 it is passed on to the
     * connection call.
     */
    public final boolean flag;

    public AmpStepLambda(int value, boolean flag, Function2 function2, FocusRequester focusRequester, int variant) {
        this.variant = variant;
        this.value = value;
        this.flag = flag;
        this.target = function2;
        this.argument = focusRequester;
    }

    public AmpStepLambda(Http2Connection connection, int value, List list, boolean flag) {
        this.variant = 2;
        this.target = connection;
        this.value = value;
        this.argument = list;
        this.flag = flag;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0: {
                Function2 function2 = (Function2)this.target;
                int newValue = this.value - 1;
                // Example: value 1 with the flag true gives 0, so the callback gets (0, AmpPlus),
                // while value 5 gives (4, AmpMinus). With the flag false, AmpMinus is always sent.
                function2.invoke(Integer.valueOf(newValue), newValue <= 0 && this.flag ? AuthResponse.AmpPlus : AuthResponse.AmpMinus);
                // At the lower end, move focus to the other control.
                if (newValue <= 0 && this.flag) {
                    FocusRequester focusRequester = (FocusRequester)this.argument;
                    // An exception from requestFocus is caught and wrapped in a failure Result
                    // that is then dropped, so a failed focus move never stops the step.
                    try {
                        Result.Companion companion = Result.Companion;
                        FocusRequester defaultRequester = FocusRequester.DEFAULT;
                        Result.constructor_impl(focusRequester.requestFocus());
                    } catch (Throwable th) {
                        Result.Companion companion2 = Result.Companion;
                        Result.constructor_impl(ResultKt.createFailure(th));
                    }
                }
                return Unit.INSTANCE;
            }
            case 1: {
                Function2 function22 = (Function2)this.target;
                int newValue = this.value + 1;
                // Example: value 9 with the flag true gives (10, AmpMinus), while value 3 gives
                // (4, AmpPlus).
                function22.invoke(Integer.valueOf(newValue), newValue >= 10 && this.flag ? AuthResponse.AmpMinus : AuthResponse.AmpPlus);
                // At the upper end, move focus to the other control.
                if (this.value + 1 >= 10 && this.flag) {
                    FocusRequester focusRequester = (FocusRequester)this.argument;
                    try {
                        Result.Companion companion3 = Result.Companion;
                        FocusRequester defaultRequester = FocusRequester.DEFAULT;
                        Result.constructor_impl(focusRequester.requestFocus());
                    } catch (Throwable th2) {
                        Result.Companion companion4 = Result.Companion;
                        Result.constructor_impl(ResultKt.createFailure(th2));
                    }
                }
                return Unit.INSTANCE;
            }
            default:
                // Variant 2, and any variant other than 0 or 1, returns what this static call
                // returns for the stored connection, value, list and flag.
                return Http2Connection.C((Http2Connection)this.target, this.value, (List)this.argument, this.flag);
        }
    }
}
