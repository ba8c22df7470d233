/*
 * Captures the player overlay's state and callbacks so that the overlay can be drawn later. invoke
 * calls ComposeScreenHelpers.playerOverlay with the fields as stored, in the constructor's
 * parameter order, plus the composer that invoke receives.
 */
package app.player;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.focus.FocusRequester;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComposableOverlay implements Function2 {
    /**
     * Despite its name, this holds the text argument. It is passed to playerOverlay between the
     * resume focus requester and the server-selection callback.
     */
    public final String $invoke;
    public final boolean $isPlaying;
    public final boolean $isPlayerVisible;
    /**
     * A long position value forwarded exactly as given; no conversion or clamping happens here.
     */
    public final long $playerCurrentPosition;
    public final Function0 $onBack;
    public final Function1 $onSelectServer;
    public final FocusRequester $resumeFocusRequester;
    public final Function0 $shadow;

    public ComposableOverlay(long playerCurrentPosition, boolean isPlaying, boolean isPlayerVisible, Function0 onBack, FocusRequester resumeFocusRequester, String text, Function1 onSelectServer, Function0 shadow, int changed) {
        this.$playerCurrentPosition = playerCurrentPosition;
        this.$isPlaying = isPlaying;
        this.$isPlayerVisible = isPlayerVisible;
        this.$onBack = onBack;
        this.$resumeFocusRequester = resumeFocusRequester;
        this.$invoke = text;
        this.$onSelectServer = onSelectServer;
        this.$shadow = shadow;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        int changed = g1.h_2.J(1);
        // The argument order here must follow playerOverlay's parameter list. Because the two
        // booleans and the two Function0 callbacks share types, a swap would still compile.
        ComposeScreenHelpers.playerOverlay(this.$playerCurrentPosition, this.$isPlaying, this.$isPlayerVisible, this.$onBack, this.$resumeFocusRequester, this.$invoke, this.$onSelectServer, this.$shadow, composer, changed);
        return Unit.INSTANCE;
    }
}
