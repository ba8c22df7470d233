/*
 * Adapts a cast-member card to a two-argument Compose content lambda: invoke takes the Composer
 * and an Integer, then forwards the stored member, modifier, width, height and two callbacks to
 * AddonRepository.castMemberCard.
 */
package app.ui.detail;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import com.sysalin.tv.domain.model.MetaCastMember;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class CastMemberContent implements Function2 {
    public final MetaCastMember castMember;
    public final Modifier modifier;
    public final float width;
    public final float height;
    public final Function0 onClick;
    public final Function0 onFocus;

    /**
     * The trailing int is not stored; every other argument is kept unchanged for invoke.
     */
    public CastMemberContent(MetaCastMember castMember, Modifier modifier, float width, float height, Function0 onClick, Function0 onFocus, int i) {
        this.castMember = castMember;
        this.modifier = modifier;
        this.width = width;
        this.height = height;
        this.onClick = onClick;
        this.onFocus = onFocus;
    }

    /**
     * The second argument must be an Integer: a different type makes the cast throw, and null
     * makes getClass throw. Its value is not forwarded; the result of g1.h_2.J(3457) goes to
     * castMemberCard instead.
     */
    @Override
    public final Object invoke(Object composerInstance, Object intPair) {
        Composer composer = (Composer) composerInstance;
        ((Integer) intPair).getClass();
        int iUpdateChangedFlags = g1.h_2.J(3457);
        AddonRepository.castMemberCard(castMember, modifier, width, height, onClick, onFocus, composer, iUpdateChangedFlags);
        return Unit.INSTANCE;
    }
}
