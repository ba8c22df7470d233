/*
 * Wraps one of two composable calls as a Function2 taking a Composer, and kind chooses the target:
 * kind 0 renders Ranges.ProfileStatus for a PartyProfile, and kind 1 renders
 * LibraryScreenComposables.StatusActions with two callbacks. Each constructor fixes kind and fills
 * the shared fields, with subject holding either the profile or the second callback.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import app.library2.LibraryScreenComposables;
import party.PartyProfile;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposeBooleanLambda implements Function2 {
    public final int kind;
    public final boolean firstFlag;
    public final boolean secondFlag;
    /**
     * Its type depends on kind: it is a PartyProfile when kind is 0 and a Function0 when kind is
     * 1, and invoke casts it to match.
     */
    public final Object subject;
    public final boolean thirdFlag;
    public final Function0 action;

    public ComposeBooleanLambda(PartyProfile partyProfile, boolean z, boolean z2, boolean z3, Function0 function0, int flags) {
        this.kind = 0;
        this.subject = partyProfile;
        this.firstFlag = z;
        this.secondFlag = z2;
        this.thirdFlag = z3;
        this.action = function0;
    }

    public ComposeBooleanLambda(boolean z, boolean z2, boolean z3, Function0 function0, Function0 function02, int flags) {
        this.kind = 1;
        this.firstFlag = z;
        this.secondFlag = z2;
        this.thirdFlag = z3;
        this.action = function0;
        this.subject = function02;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        Object obj3 = this.subject;
        Function0 function0 = this.action;
        // The local names run backwards, with z3 holding firstFlag and z holding thirdFlag, so
        // both calls receive the flags in constructor order.
        boolean z = this.thirdFlag;
        boolean z2 = this.secondFlag;
        boolean z3 = this.firstFlag;
        switch (i) {
            case 0:
                Composer composerImpl = (Composer) obj;
                // Throws NullPointerException when the second argument is null; apart from that
                // its value is never read.
                obj2.getClass();
                Ranges.ProfileStatus((PartyProfile) obj3, z3, z2, z, function0, composerImpl, g1.h_2.J(1));
                return Unit.INSTANCE;
            // Only kind 1 reaches this branch, because the two constructors set kind to 0 or 1 and
            // the field is final.
            default:
                Composer composerImpl2 = (Composer) obj;
                obj2.getClass();
                LibraryScreenComposables.StatusActions(z3, z2, z, function0, (Function0) obj3, composerImpl2, g1.h_2.J(1));
                return Unit.INSTANCE;
        }
    }
}
