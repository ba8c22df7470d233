/*
 * Sends a launch request for one key through a shared registry. launch reads the request code
 * stored for the key in registry.b, adds the key to registry.d, then passes code, contract and
 * input to registry.b(...). unregister passes the key to registry.f. The key must already be in
 * registry.b when launch runs.
 */
package app.activity.result;

import java.util.LinkedHashMap;

public final class RegisteredLauncher extends g.c_2 {
    public final h.b_2 contract;
    public final String key;
    public final g.j_2 registry;

    public RegisteredLauncher(g.j_2 registry, String key, h.b_2 contract) {
        this.registry = registry;
        this.key = key;
        this.contract = contract;
    }

    @Override
    public final void launch(Object input, androidx.core.app.d_2 options) {
        g.j_2 registry = this.registry;
        LinkedHashMap linkedHashMap = registry.b;
        String key = this.key;
        Object requestCode = linkedHashMap.get(key);
        h.b_2 contract = this.contract;
        // No stored code means the key is absent, so launch stops with an IllegalStateException
        // that names the contract and input.
        if (requestCode == null) {
            StringBuilder sb = new StringBuilder("Attempting to launch an unregistered ActivityResultLauncher with contract ");
            sb.append(contract);
            sb.append(" and input ");
            sb.append(input);
            sb.append(". You must ensure the ActivityResultLauncher is registered before calling launch().");
            throw new IllegalStateException(sb.toString().toString());
        }
        int iIntValue = ((Number) requestCode).intValue();
        registry.d.add(key);
        try {
            registry.b(iIntValue, contract, input);
        } catch (Exception e) {
            registry.d.remove(key);
            throw e;
        }
    }

    @Override
    public final void unregister() {
        this.registry.f(this.key);
    }
}
