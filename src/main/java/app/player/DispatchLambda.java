/*
 * Composable callback that serves two renderers from one class. classId 0 and 1 draw
 * PlayerOverlayKt.drawChapterTitle from a list and a long, and any other classId draws
 * KeyUtils.ColoredLabel from a String. The constructor chosen fixes classId and the type stored in
 * data.
 */
package app.player;

import java.util.List;

import androidx.compose.runtime.Composer;
import app.ui.detail.KeyUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DispatchLambda implements Function2 {
    public final int classId;
    public final Object data;
    public final long amount;
    public final int flags;

    /**
     * Always sets classId 2, so data holds the String; the first int is ignored.
     */
    public DispatchLambda(int unusedId, int i, long j, String str) {
        this.classId = 2;
        this.data = str;
        this.amount = j;
        this.flags = i;
    }

    /**
     * Its last int becomes classId while data holds the List, so only 0 or 1 leads to a branch
     * that casts data to List.
     */
    public DispatchLambda(List bufferRanges, long bufferedMs, int id, int currentTimeMs) {
        this.classId = currentTimeMs;
        this.data = bufferRanges;
        this.amount = bufferedMs;
        this.flags = id;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        switch (this.classId) {
            case 0: {
                List list = (List) this.data;
                Composer composer = (Composer) object;
                int n4 = g1.h_2.J(this.flags | 1);
                PlayerOverlayKt.drawChapterTitle(list, this.amount, composer, n4);
                return Unit.INSTANCE;
            }
            case 1: {
                List list = (List) this.data;
                Composer composer = (Composer) object;
                int n4 = g1.h_2.J(this.flags | 1);
                PlayerOverlayKt.drawChapterTitle(list, this.amount, composer, n4);
                return Unit.INSTANCE;
            }
        }
        // Reached for classId 2 and every value other than 0 or 1. Here flags goes to ColoredLabel
        // as its last argument rather than into the packed int.
        String string = (String) this.data;
        Composer composer = (Composer) object;
        ((Number) object2).intValue();
        int n3 = g1.h_2.J(1);
        KeyUtils.ColoredLabel(string, this.amount, composer, n3, this.flags);
        return Unit.INSTANCE;
    }
}
