// Stand-in for Minecraft: text, translated from assets/<namespace>/lang/en_us.json on the game class path.
package net.minecraft.network.chat;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class Component {
    private static final Map<String, JsonObject> LANGUAGES = new HashMap<>();

    private final String key;

    private Component(String key) {
        this.key = key;
    }

    public static Component translatable(String key) {
        return new Component(key);
    }

    /**
     * Each dot-separated part of the key is tried as a namespace ("key.thirdperson.open_config"
     * is found in assets/thirdperson); a key found nowhere is shown as it is.
     */
    public String getString() {
        for (String namespace : key.split("\\.")) {
            JsonElement text = LANGUAGES.computeIfAbsent(namespace, Component::load).get(key);
            if (text != null) {
                return text.getAsString();
            }
        }
        return key;
    }

    private static JsonObject load(String namespace) {
        try (InputStream input = Component.class.getClassLoader().getResourceAsStream("assets/" + namespace + "/lang/en_us.json")) {
            return input == null ? new JsonObject() : JsonParser.parseReader(new InputStreamReader(input, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }
}
