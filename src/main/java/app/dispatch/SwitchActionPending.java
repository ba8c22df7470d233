// Only a frame for case 7 of app.dispatch.SwitchAction (SwitchAction.java) moved aside unchanged: it hands its content to
// com.dokar.quickjs.binding.DslProperty.b, a minified member of the QuickJS binding (native engine, not served; no file of
// src or stubs holds it); the class and method lines around it are only a frame.
package app.dispatch;

import com.dokar.quickjs.binding.DslProperty;

final class SwitchActionPending {
    static Object invokePending(SwitchAction self) {
                // $content is handed to DslProperty.b instead of being invoked here. Its result is
                // returned in place of Unit.
                return DslProperty.b(self.$content);
    }
}
