/*
 * Follows the same launch path as the other launcher, with the registry's key list and key-to-code
 * map held in locals. The code for the key is read, the key is appended to the list, and
 * registry.b(...) receives the code, contract and input. unregister hands the key to registry.f.
 */
package app.activity.result;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class RegisteredLauncherAlt extends g.c_2 {
    public final h.b_2 contract;
    public final String key;
    public final g.j_2 registry;

    public RegisteredLauncherAlt(g.j_2 registry, String key, h.b_2 contract) {
        this.registry = registry;
        this.key = key;
        this.contract = contract;
    }

    @Override
    public final void launch(Object input, androidx.core.app.d_2 options) {
        g.j_2 registry = this.registry;
        ArrayList keys = registry.d;
        LinkedHashMap registeredKeys = registry.b;
        String key = this.key;
        Object requestCode = registeredKeys.get(key);
        h.b_2 contract = this.contract;
        // An unregistered key yields null here, so the call ends with IllegalStateException before
        // the list is touched.
        if (requestCode == null) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("Attempting to launch an unregistered ActivityResultLauncher with contract ");
            stringBuilder.append(contract);
            stringBuilder.append(" and input ");
            stringBuilder.append(input);
            stringBuilder.append(". You must ensure the ActivityResultLauncher is registered before calling launch().");
            throw new IllegalStateException(stringBuilder.toString().toString());
        }
        int intValue = ((Number) requestCode).intValue();
        keys.add(key);
        try {
            registry.b(intValue, contract, input);
        } catch (Exception e) {
            // Removal undoes the earlier append when dispatch fails. remove(Object) drops just one
            // equal entry, so if the key was listed twice one copy stays.
            keys.remove(key);
            throw e;
        }
    }

    @Override
    public final void unregister() {
        this.registry.f(this.key);
    }
}
