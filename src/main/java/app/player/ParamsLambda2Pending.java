// Only a frame for classIds 1 to 4 of app.player.ParamsLambda2 (ParamsLambda2.java), their constructors and branches
// moved aside unchanged: they call ProfileComponents.PinOverlay, DeviceMemory.PlayerSettingRow with a PlayerSettingOption,
// PersonDetailContent in its lowered form and the minified y.f_2.c with y.c_2, which no file of src or stubs declares; the
// class, field, method and switch lines around them are only a frame.
package app.player;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import app.library.LibraryMetaSyncer;
import app.settings.DeviceMemory;
import app.ui.library.PersonDetailContentKt;
import app.ui.profile.ProfileComponents;
import app.ui.profile.ProfileProvider;

import com.sysalin.tv.data.local.PlayerSettingOption;
import com.sysalin.tv.data.local.PlayerSettings;
import com.sysalin.tv.domain.model.PersonDetail;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

/**
 * Holds the arguments of one composable call: classId, set by whichever constructor ran, picks the
 * composable invoke calls. The shared fields hold differently typed values for each id, so each
 * branch casts them back in the places its constructor stored them.
 */
final class ParamsLambda2Pending {
    /**
     * Only the four constructors set classId, to 1 through 4, so the default branch of invoke
     * serves classId 4.
     */
    public final int classId;
    /**
     * For ids 1, 2 and 4, this value is ORed with 1 and passed to g1.h_2.J. For id 3, it is passed
     * to PersonDetailContent as an ordinary argument.
     */
    public final int number;
    public final Object first;
    public final boolean flag;
    public final Object second;
    public final Object third;
    public final Object fourth;
    /**
     * Holds a Function0 for ids 1 and 4 and a Function1 for ids 2 and 3; invoke casts it to match.
     */
    public final Function callback;

    public ParamsLambda2Pending(PlayerSettingOption playerSettingOption, String str, String str2, PlayerSettings playerSettings, boolean z, Function1 function1, int i) {
        this.classId = 2;
        this.first = playerSettingOption;
        this.second = str;
        this.third = str2;
        this.fourth = playerSettings;
        this.flag = z;
        this.callback = function1;
        this.number = i;
    }

    /**
     * Here number keeps the int that PersonDetailContent receives as its sixth argument.
     */
    public ParamsLambda2Pending(PersonDetail personDetail, boolean z, Function1 function1, Function3 function3, LibraryMetaSyncer libraryMetaSyncer, int i, Function1 function12, int flags) {
        this.classId = 3;
        this.first = personDetail;
        this.flag = z;
        this.second = function1;
        this.third = function3;
        this.fourth = libraryMetaSyncer;
        this.number = i;
        this.callback = function12;
    }

    /**
     * callback and third hold the two Function0 arguments in parameter order, and invoke passes
     * callback first to keep that order.
     */
    public ParamsLambda2Pending(ProfileProvider profileProvider, boolean z, String str, Function0 function0, Function0 function02, Function1 function1, int i) {
        this.classId = 1;
        this.first = profileProvider;
        this.flag = z;
        this.second = str;
        this.callback = function0;
        this.third = function02;
        this.fourth = function1;
        this.number = i;
    }

    /**
     * The Modifier goes into fourth and the Function3 into third, the reverse of the parameter
     * order; the default branch reads them back from the same fields.
     */
    public ParamsLambda2Pending(String str, boolean z, y.c_2 imageSpec, Modifier modifier, Function3 function3, Function0 function0, int i) {
        this.classId = 4;
        this.first = str;
        this.flag = z;
        this.second = imageSpec;
        this.fourth = modifier;
        this.third = function3;
        this.callback = function0;
        this.number = i;
    }

    /**
     * obj must be a Composer and obj2 an Integer; a wrong type ends in a ClassCastException, and
     * every branch returns Unit.
     */
    public final Object invoke(Object obj, Object obj2) {
        switch (this.classId) {
            case 1: {
                ProfileProvider profileProvider = (ProfileProvider) this.first;
                String str = (String) this.second;
                Function0 function0 = (Function0) this.callback;
                Function0 function02 = (Function0) this.third;
                Function1 function1 = (Function1) this.fourth;
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // number | 1 always sets the lowest bit: 6 becomes 7, and 7 stays 7.
                int changed = g1.h_2.J(this.number | 1);
                // Arguments follow the constructor's parameter order, with the composer and the
                // computed value added at the end.
                ProfileComponents.PinOverlay(profileProvider, this.flag, str, function0, function02, function1, composer, changed);
                return Unit.INSTANCE;
            }
            case 2: {
                PlayerSettingOption playerSettingOption = (PlayerSettingOption) this.first;
                String str = (String) this.second;
                String str2 = (String) this.third;
                PlayerSettings playerSettings = (PlayerSettings) this.fourth;
                Function1 function1 = (Function1) this.callback;
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                int changed = g1.h_2.J(this.number | 1);
                DeviceMemory.PlayerSettingRow(playerSettingOption, str, str2, playerSettings, this.flag, function1, composer, changed);
                return Unit.INSTANCE;
            }
            case 3: {
                PersonDetail personDetail = (PersonDetail) this.first;
                Function1 function1 = (Function1) this.second;
                Function3 function3 = (Function3) this.third;
                LibraryMetaSyncer libraryMetaSyncer = (LibraryMetaSyncer) this.fourth;
                Function1 function12 = (Function1) this.callback;
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                // J gets a bare 1 because number is passed on below as PersonDetailContent's own
                // argument.
                int changed = g1.h_2.J(1);
                PersonDetailContentKt.PersonDetailContent(personDetail, this.flag, function1, function3, libraryMetaSyncer, this.number, function12, composer, changed);
                return Unit.INSTANCE;
            }
            default: {
                String str = (String) this.first;
                y.c_2 imageSpec = (y.c_2) this.second;
                // fourth and third are read crosswise, mirroring how the classId 4 constructor
                // stored the modifier and the Function3.
                Modifier modifier = (Modifier) this.fourth;
                Function3 function3 = (Function3) this.third;
                Function0 function0 = (Function0) this.callback;
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                int changed = g1.h_2.J(this.number | 1);
                y.f_2.c(str, this.flag, imageSpec, modifier, function3, function0, composer, changed);
                return Unit.INSTANCE;
            }
        }
    }
}
