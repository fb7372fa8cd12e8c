/*
 * Client entrypoint. It loads the config, then registers a key with no default binding for opening
 * the settings screen. On every client tick it opens that screen when the key fires. It also keeps
 * the local player's camera-distance attribute equal to the configured distance, so saved changes
 * take effect on the next tick.
 */
package JP.BrileTec.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_1324;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_5134;

@Environment(EnvType.CLIENT)
public class ThirdPersonClient implements ClientModInitializer {
    private static class_304 configKeyBinding;
    /**
     * Key category identified as thirdperson:general, shared by the registered binding.
     */
    private static final class_304.class_11900 KEY_CATEGORY = new class_304.class_11900(class_2960.method_60655("thirdperson", "general"));
    @Override
    public void onInitializeClient() {
        // Loaded before the tick handler is registered, so the first tick already reads stored
        // values.
        ThirdPersonConfig.load();
        configKeyBinding = KeyBindingHelper.registerKeyBinding(
            new class_304(
                "key.thirdperson.open_config",
                -1,
                KEY_CATEGORY
            )
        );
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (configKeyBinding.method_1436()) {
                // The screen shown at the moment the key fires becomes the parent of the settings
                // screen.
                client.method_1507(new ConfigScreen(client.field_1755));
            }
            // プレイヤーの属性値を設定の距離に合わせる。
            if (client.field_1724 != null) {
                class_1324 cameraDistance = client.field_1724.method_5996(class_5134.field_59674);
                // Writes only when the value differs, so unchanged ticks leave the attribute
                // alone. A player without this attribute is skipped.
                if (cameraDistance != null && cameraDistance.method_6201() != ThirdPersonConfig.INSTANCE.getDistance()) {
                    cameraDistance.method_6192(ThirdPersonConfig.INSTANCE.getDistance());
                }
            }
        });
    }
}
