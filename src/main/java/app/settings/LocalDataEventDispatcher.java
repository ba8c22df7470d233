/*
 * Turns a numbered settings action into an event for onEvent. invoke uses the variant to pick
 * either a fresh PrefUpdateCoroutine, built around the stored PlayerSettings with a second code,
 * or a SyncToggleLambda, and hands it over. The SyncToggleLambda is chosen for variants outside 0
 * to 28. The mapping from variant to code is not one-to-one by number, so follow the table case by
 * case when adding or moving an entry.
 */
package app.settings;

import com.sysalin.tv.data.local.PlayerSettings;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class LocalDataEventDispatcher implements Function0 {
    /**
     * Fixed at construction; it selects the case in invoke, and the code passed on may differ from
     * it.
     */
    public final int variant;
    public final Function1 onEvent;
    /**
     * Passed into every object this dispatcher creates, with null as the middle argument each
     * time.
     */
    public final PlayerSettings settings;

    public LocalDataEventDispatcher(Function1 onEvent, PlayerSettings settings, int variant) {
        this.variant = variant;
        this.onEvent = onEvent;
        this.settings = settings;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // Variants 0 to 4 shift up by one: 0 sends code 1 and 4 sends code 5.
                this.onEvent.invoke(new PrefUpdateCoroutine(this.settings, null, 1));
                break;
            case 1:
                this.onEvent.invoke(new PrefUpdateCoroutine(this.settings, null, 2));
                break;
            case 2:
                this.onEvent.invoke(new PrefUpdateCoroutine(this.settings, null, 3));
                break;
            case 3:
                this.onEvent.invoke(new PrefUpdateCoroutine(this.settings, null, 4));
                break;
            case 4:
                this.onEvent.invoke(new PrefUpdateCoroutine(this.settings, null, 5));
                break;
            case 5:
                // Variant 5 wraps round to code 0, and variants 6, 7 and 8 keep their own number.
                this.onEvent.invoke(new PrefUpdateCoroutine(this.settings, null, 0));
                break;
            case 6:
                this.onEvent.invoke(new PrefUpdateCoroutine(this.settings, null, 6));
                break;
            case 7:
                this.onEvent.invoke(new PrefUpdateCoroutine(this.settings, null, 7));
                break;
            case 8:
                this.onEvent.invoke(new PrefUpdateCoroutine(this.settings, null, 8));
                break;
            case 9:
                // From 9 to 12 the code is one higher (for example 12 sends 13), and variant 13
                // then takes code 9, which they skip.
                this.onEvent.invoke(new PrefUpdateCoroutine(this.settings, null, 10));
                break;
            case 10:
                this.onEvent.invoke(new PrefUpdateCoroutine(this.settings, null, 11));
                break;
            case 11:
                this.onEvent.invoke(new PrefUpdateCoroutine(this.settings, null, 12));
                break;
            case 12:
                this.onEvent.invoke(new PrefUpdateCoroutine(this.settings, null, 13));
                break;
            case 13:
                this.onEvent.invoke(new PrefUpdateCoroutine(this.settings, null, 9));
                break;
            case 14:
                this.onEvent.invoke(new PrefUpdateCoroutine(this.settings, null, 14));
                break;
            case 15:
                this.onEvent.invoke(new PrefUpdateCoroutine(this.settings, null, 15));
                break;
            case 16:
                // Variants 16 and 17 swap: 16 sends 17 and 17 sends 16, while 14 and 15 before
                // them keep their numbers.
                this.onEvent.invoke(new PrefUpdateCoroutine(this.settings, null, 17));
                break;
            case 17:
                this.onEvent.invoke(new PrefUpdateCoroutine(this.settings, null, 16));
                break;
            case 18:
                // Variant 18 sends 19, and variants 19 to 21 jump to codes 25 to 27.
                this.onEvent.invoke(new PrefUpdateCoroutine(this.settings, null, 19));
                break;
            case 19:
                this.onEvent.invoke(new PrefUpdateCoroutine(this.settings, null, 25));
                break;
            case 20:
                this.onEvent.invoke(new PrefUpdateCoroutine(this.settings, null, 26));
                break;
            case 21:
                this.onEvent.invoke(new PrefUpdateCoroutine(this.settings, null, 27));
                break;
            case 22:
                // Variants 22 to 26 fill codes 20 to 24 in order.
                this.onEvent.invoke(new PrefUpdateCoroutine(this.settings, null, 20));
                break;
            case 23:
                this.onEvent.invoke(new PrefUpdateCoroutine(this.settings, null, 21));
                break;
            case 24:
                this.onEvent.invoke(new PrefUpdateCoroutine(this.settings, null, 22));
                break;
            case 25:
                this.onEvent.invoke(new PrefUpdateCoroutine(this.settings, null, 23));
                break;
            case 26:
                this.onEvent.invoke(new PrefUpdateCoroutine(this.settings, null, 24));
                break;
            case 27:
                // Variants 27 and 28 send codes 28 and 29.
                this.onEvent.invoke(new PrefUpdateCoroutine(this.settings, null, 28));
                break;
            case 28:
                this.onEvent.invoke(new PrefUpdateCoroutine(this.settings, null, 29));
                break;
            default:
                // Any other variant, whether negative or 29 and above, sends a SyncToggleLambda
                // with code 1, so such a variant never reaches PrefUpdateCoroutine.
                this.onEvent.invoke(new SyncToggleLambda(this.settings, null, 1));
                break;
        }
        // Every branch ends in break, so exactly one object is sent per invoke before Unit is
        // returned.
        return Unit.INSTANCE;
    }
}
