// Stand-in for the Simple GUI API: keeps the key mappings that mods register.
package JP.BrileTec.simpleguiapi.api;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;

public final class SimpleGuiKeyBindingRegistry {
    private static final List<KeyMapping> KEY_MAPPINGS = new ArrayList<>();

    private SimpleGuiKeyBindingRegistry() {
    }

    public static void register(KeyMapping keyMapping) {
        KEY_MAPPINGS.add(keyMapping);
    }
}
