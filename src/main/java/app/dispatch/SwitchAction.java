/*
 * Wraps a Function0 together with an integer tag so that many callers can share one class. invoke
 * switches on $id, and the ordinary branches run $content once and return Unit.INSTANCE. Branches
 * 17 and 18 check for null before running. Branch 25 returns Boolean.TRUE after running the
 * action.
 */
package app.dispatch;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SwitchAction implements Function0 {
    /**
     * Only ids 17 and 18 allow a null here. Branches that call it without a check fail at invoke
     * time if it is null.
     */
    public final Function0 $content;
    /**
     * Chooses the branch. Values above 28, and negative values, fall to the default.
     */
    public final int $id;

    public SwitchAction(int id, Function0 content) {
        this.$id = id;
        this.$content = content;
    }

    @Override
    public final Object invoke() {
        switch (this.$id) {
            case 0:
                // Ids 0 to 6 each repeat this same call under separate labels, so their behaviour
                // is identical.
                this.$content.invoke();
                return Unit.INSTANCE;
            case 1:
                this.$content.invoke();
                return Unit.INSTANCE;
            case 2:
                this.$content.invoke();
                return Unit.INSTANCE;
            case 3:
                this.$content.invoke();
                return Unit.INSTANCE;
            case 4:
                this.$content.invoke();
                return Unit.INSTANCE;
            case 5:
                this.$content.invoke();
                return Unit.INSTANCE;
            case 6:
                this.$content.invoke();
                return Unit.INSTANCE;
            case 7:
                // Case 7 (QuickJS's DslProperty.b) stands in left-out SwitchActionPending.java.
                throw new UnsupportedOperationException("SwitchAction case 7: see SwitchActionPending.java");
            case 8:
                this.$content.invoke();
                return Unit.INSTANCE;
            case 9:
                this.$content.invoke();
                return Unit.INSTANCE;
            case 10:
                this.$content.invoke();
                return Unit.INSTANCE;
            case 11:
                this.$content.invoke();
                return Unit.INSTANCE;
            case 12:
                this.$content.invoke();
                return Unit.INSTANCE;
            case 13:
                this.$content.invoke();
                return Unit.INSTANCE;
            case 14:
                this.$content.invoke();
                return Unit.INSTANCE;
            case 15:
                this.$content.invoke();
                return Unit.INSTANCE;
            case 16:
                this.$content.invoke();
                return Unit.INSTANCE;
            case 17:
                Function0 action = this.$content;
                // With a null action, ids 17 and 18 do nothing and still return Unit.INSTANCE.
                if (action != null) {
                    action.invoke();
                }
                return Unit.INSTANCE;
            case 18:
                Function0 optionalAction = this.$content;
                if (optionalAction != null) {
                    optionalAction.invoke();
                }
                return Unit.INSTANCE;
            case 19:
                this.$content.invoke();
                return Unit.INSTANCE;
            case 20:
                this.$content.invoke();
                return Unit.INSTANCE;
            case 21:
                this.$content.invoke();
                return Unit.INSTANCE;
            case 22:
                this.$content.invoke();
                return Unit.INSTANCE;
            case 23:
                this.$content.invoke();
                return Unit.INSTANCE;
            case 24:
                this.$content.invoke();
                return Unit.INSTANCE;
            case 25:
                this.$content.invoke();
                // This is the only branch whose result is a Boolean. It is TRUE whatever the
                // action did, because the result of $content.invoke() is discarded.
                return Boolean.TRUE;
            case 26:
                this.$content.invoke();
                return Unit.INSTANCE;
            case 27:
                this.$content.invoke();
                return Unit.INSTANCE;
            case 28:
                this.$content.invoke();
                return Unit.INSTANCE;
            default:
                // Handles every id that has no case of its own, the same way as the plain
                // branches.
                this.$content.invoke();
                return Unit.INSTANCE;
        }
    }
}
