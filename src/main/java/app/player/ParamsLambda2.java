/*
 * Holds the arguments of a ChapterListFilter.ChapterItem call so it can be replayed later as a
 * Function2 taking a Composer and an Integer. The single constructor sets classId to 0. It keeps
 * number and flag in typed fields, puts chapter, floatValue, longValue and modifier in the Object
 * slots, and stores onClick in callback. invoke casts these back and passes them on in the
 * constructor's argument order.
 */
package app.player;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ParamsLambda2 implements Function2 {
    // Selects which composable call invoke() forwards the captured values to.
    public final int classId;
    /**
     * number and flag stay primitive, so invoke passes them without casts. The four Object slots
     * and callback must be cast back to the types the constructor stored.
     */
    public final int number;
    public final Object first;
    public final boolean flag;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Function callback;

    public ParamsLambda2(int number, Chapter chapter, boolean flag, Float floatValue, Long longValue, Modifier modifier, Function0 onClick, int flags) {
        this.classId = 0;
        this.number = number;
        this.first = chapter;
        this.flag = flag;
        this.second = floatValue;
        this.third = longValue;
        this.fourth = modifier;
        this.callback = onClick;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.classId) {
            case 0: {
                Chapter chapter = (Chapter) this.first;
                Float floatValue = (Float) this.second;
                Long longValue = (Long) this.third;
                Modifier modifier = (Modifier) this.fourth;
                Function0 onClick = (Function0) this.callback;
                // obj2 is cast to Integer only as a check, and its value is not read. ChapterItem
                // receives g1.h_2.J(1) as its last argument.
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                int changed = g1.h_2.J(1);
                ChapterListFilter.ChapterItem(this.number, chapter, this.flag, floatValue, longValue, modifier, onClick, composer, changed);
                return Unit.INSTANCE;
            }
            default:
                // classIds 1 to 4 stand in left-out ParamsLambda2Pending.java: ProfileComponents.PinOverlay,
                // PlayerSettingOption with DeviceMemory.PlayerSettingRow, the lowered PersonDetailContent and y.f_2 are in no file.
                throw new kotlin.NotImplementedError("ParamsLambda2 classId " + this.classId + ": see ParamsLambda2Pending.java");
        }
    }
}
