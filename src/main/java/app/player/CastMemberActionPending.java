// Only a frame for the default kind of app.player.CastMemberAction (CastMemberAction.java) moved aside unchanged: it
// calls kotlinx.serialization's minified internals (cd.l_2, cd.r_2, yc.b_2), which no file of the build holds; the class
// and method lines around it are only a frame.
package app.player;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.KClass;

final class CastMemberActionPending {
    static Object invokePending(CastMemberAction self) {
                return new cd.l_2((yc.b_2) ((Function1) ((cd.r_2) self.owner).d).invoke((KClass) self.member));
    }
}
