// Only a frame for kinds 13 and 16-19 of app.discover.StateResetAction (StateResetAction.java) moved aside
// unchanged: they write app.settings.RulePicker values, an enum no file of the tree holds; the class and method
// lines around them are only a frame.
package app.discover;

import app.settings.RulePicker;

import kotlin.Unit;

final class StateResetActionPending {
    static Object invokePending(StateResetAction self) {
        switch (self.kind) {
            case 13:
                self.$state.setValue(RulePicker.SIZE_RANGE);
                return Unit.INSTANCE;
            case 16:
                self.$state.setValue(RulePicker.MAX_PER_RESOLUTION);
                return Unit.INSTANCE;
            case 17:
                self.$state.setValue(RulePicker.SORT_MODE);
                return Unit.INSTANCE;
            case 18:
                self.$state.setValue(RulePicker.MAX_RESULTS);
                return Unit.INSTANCE;
            case 19:
                self.$state.setValue(RulePicker.MAX_PER_QUALITY);
                return Unit.INSTANCE;
        }
        return null;
    }
}
