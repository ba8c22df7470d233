/*
 * Holds the fourteen captured values of one ContentTypeProvider.CollectionRenderer call and
 * replays that call each time it is invoked as a two-argument function with a Composer. The
 * constructor fills the fields once and invoke only reads them. Every replay therefore draws the
 * same renderer with the same values, and only the Composer and the two recomputed flag words
 * differ between calls.
 */
package app.util2;

import runtime.ComposerKt;
import collection.CollectionItemData;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import messages.ErrorMessage;
import cards.CardColors;
import cards.CardShape;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambda;

public final class CardLambda implements Function2 {
    public final String $header;
    public final ErrorMessage $headerStyle;
    public final ErrorMessage $headerArrangement;
    public final int $$changed;
    public final int $$changed1;
    public final int $$default;
    public final CollectionItemData $$dirty;
    public final CardColors $$dirty1;
    public final CardShape $$dirty2;
    public final Function1 $cacheLabel;
    public final Function1 $contentOverride;
    public final ComposableLambda $description;
    public final int $initialOffset;
    public final int $rememberedEndPosition;

    /**
     * Parameter positions follow the renderer's argument positions, but field names do not: i
     * lands in $rememberedEndPosition, i2 in $initialOffset, function1 in $contentOverride and
     * function12 in $cacheLabel.
     */
    public CardLambda(String str, ErrorMessage errorMessage, ErrorMessage errorMessage2, int i, int i2, int i3, CollectionItemData collectionItemData, CardColors cardColors, CardShape cardShape, Function1 function1, Function1 function12, ComposableLambda composableLambda, int i4, int i5) {
        this.$header = str;
        this.$headerStyle = errorMessage;
        this.$headerArrangement = errorMessage2;
        this.$rememberedEndPosition = i;
        this.$initialOffset = i2;
        this.$$default = i3;
        this.$$dirty = collectionItemData;
        this.$$dirty1 = cardColors;
        this.$$dirty2 = cardShape;
        this.$contentOverride = function1;
        this.$cacheLabel = function12;
        this.$description = composableLambda;
        this.$$changed = i4;
        this.$$changed1 = i5;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // obj must be a Composer and obj2 a Number, or the casts throw. The int is unboxed but its
        // value is never used.
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // Only the first flag word gets bit 1 OR-ed in before ComposerKt.updateChangedFlags, and
        // $$changed1 below goes through without it. For example, a stored 6 is sent as 7, and a
        // stored 7 stays 7.
        int iUpdateChangedFlags = ComposerKt.updateChangedFlags(this.$$changed | 1);
        int iUpdateChangedFlags2 = ComposerKt.updateChangedFlags(this.$$changed1);
        // Captured values go out in the order the constructor received them, with $$changed and
        // $$changed1 replaced by the two recomputed flag words.
        ContentTypeProvider.CollectionRenderer(this.$header, this.$headerStyle, this.$headerArrangement, this.$rememberedEndPosition, this.$initialOffset, this.$$default, this.$$dirty, this.$$dirty1, this.$$dirty2, this.$contentOverride, this.$cacheLabel, this.$description, composer, iUpdateChangedFlags, iUpdateChangedFlags2);
        return Unit.INSTANCE;
    }
}
