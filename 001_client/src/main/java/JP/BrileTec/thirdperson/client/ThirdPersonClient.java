/*
 * Client entrypoint that loads the config, registers a config-screen key and runs a per-tick hook.
 * Each tick turns the key's queued presses into opened ConfigScreens and pushes the configured
 * distance into the player's camera-distance attribute. Static helpers add the key to a KeyMapping
 * array without duplicates and re-apply its saved key from options.txt, reaching InputConstants
 * and KeyMapping methods by name through reflection.
 */
package JP.BrileTec.thirdperson.client;

import JP.BrileTec.simpleguiapi.api.SimpleGuiKeyBindingRegistry;

import com.mojang.blaze3d.platform.InputConstants;

import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class ThirdPersonClient implements ClientModInitializer {
    private static final KeyMapping.Category KEY_CATEGORY =
            KeyMapping.Category.register(Identifier.fromNamespaceAndPath("thirdperson", "general"));

    /**
     * Unbound by default through InputConstants.UNKNOWN; this one instance is shared with
     * ConfigScreen and the registry.
     */
    private static final KeyMapping CONFIG_KEY_BINDING = new KeyMapping(
            "key.thirdperson.open_config",
            InputConstants.Type.KEYSYM,
            InputConstants.UNKNOWN.getValue(),
            KEY_CATEGORY
    );

    @Override
    public void onInitializeClient() {
        ThirdPersonConfig.load();
        SimpleGuiKeyBindingRegistry.register(CONFIG_KEY_BINDING);

        ClientTickEvents.END_CLIENT_TICK.register(minecraft -> {
            // Loops rather than checking once, so every press queued since the last tick is
            // consumed; each press opens a screen whose parent is whatever was showing.
            while (CONFIG_KEY_BINDING.consumeClick()) {
                minecraft.setScreen(new ConfigScreen(minecraft.screen));
            }

            if (minecraft.player != null) {
                AttributeInstance attr = minecraft.player.getAttribute(Attributes.CAMERA_DISTANCE);
                // Exact double comparison: the base value is written only when it differs, e.g. a
                // base of 4.0 against a saved 6.5 is set to 6.5 once and later ticks skip the
                // write.
                if (attr != null && attr.getBaseValue() != ThirdPersonConfig.INSTANCE.getDistance()) {
                    attr.setBaseValue(ThirdPersonConfig.INSTANCE.getDistance());
                }
            }
        });
    }

    /**
     * Matches by name, so an array already holding a mapping named key.thirdperson.open_config is
     * returned unchanged; otherwise a copy one longer comes back with the config key last, e.g. 40
     * mappings become 41.
     */
    public static KeyMapping[] appendTo(KeyMapping[] existing) {
        for (KeyMapping keyMapping : existing) {
            if (CONFIG_KEY_BINDING.getName().equals(keyMapping.getName())) {
                return existing;
            }
        }

        KeyMapping[] expanded = new KeyMapping[existing.length + 1];
        System.arraycopy(existing, 0, expanded, 0, existing.length);
        expanded[expanded.length - 1] = CONFIG_KEY_BINDING;
        return expanded;
    }

    public static void restoreSavedBinding(Minecraft minecraft) {
        Path optionsPath = minecraft.gameDirectory.toPath().resolve("options.txt");
        if (!Files.exists(optionsPath)) {
            return;
        }

        String expectedKey = "key_" + CONFIG_KEY_BINDING.getName();

        try {
            for (String line : Files.readAllLines(optionsPath, StandardCharsets.UTF_8)) {
                // Splits at the first colon: the line
                // key_key.thirdperson.open_config:key.keyboard.g gives key
                // key_key.thirdperson.open_config and value key.keyboard.g. Lines with no colon or
                // a leading colon are skipped.
                int separatorIndex = line.indexOf(':');
                if (separatorIndex <= 0) {
                    continue;
                }

                String key = line.substring(0, separatorIndex);
                if (!expectedKey.equals(key)) {
                    continue;
                }

                // Only the first matching line is used; an empty value, or one getKey cannot turn
                // into a Key, leaves the binding as it is.
                String savedValue = line.substring(separatorIndex + 1).trim();
                if (savedValue.isEmpty()) {
                    return;
                }

                InputConstants.Key boundKey = parseSavedKey(savedValue);
                if (boundKey != null) {
                    applyBoundKey(CONFIG_KEY_BINDING, boundKey);
                }
                return;
            }
        } catch (IOException ignored) {
            // Leave the binding unchanged when the options file cannot be read.
        }
    }

    /**
     * Calls the static InputConstants.getKey(String) by reflection; a missing method, a failing
     * call or a non-Key result all yield null.
     */
    private static InputConstants.Key parseSavedKey(String translationKey) {
        try {
            Method getKey = InputConstants.class.getMethod("getKey", String.class);
            Object boundKey = getKey.invoke(null, translationKey);
            return boundKey instanceof InputConstants.Key key ? key : null;
        } catch (ReflectiveOperationException ignored) {
            return null;
        }
    }

    /**
     * Tries setKey first and then setBoundKey, returning true after the first one that invokes
     * successfully and false if both fail.
     */
    private static boolean applyBoundKey(KeyMapping keyMapping, InputConstants.Key key) {
        try {
            Method setKey = KeyMapping.class.getMethod("setKey", InputConstants.Key.class);
            setKey.invoke(keyMapping, key);
            return true;
        } catch (ReflectiveOperationException ignored) {
            // Fall back to the alternative method name.
        }

        try {
            Method setBoundKey = KeyMapping.class.getMethod("setBoundKey", InputConstants.Key.class);
            setBoundKey.invoke(keyMapping, key);
            return true;
        } catch (ReflectiveOperationException ignored) {
            return false;
        }
    }

    public static KeyMapping configKeyBinding() {
        return CONFIG_KEY_BINDING;
    }
}
